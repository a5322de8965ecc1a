/*
 * Shows a dropdown menu below an anchor view. addAction appends an entry and refreshes the list,
 * and show opens the popup under the anchor. Each entry is drawn as white text with its icon on
 * the left, and a tap on any row only closes the popup.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.ActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏弹出菜单：在锚点下方列出ActionItem
 */
public class TitlePopup extends PopupWindow {

	private Context context;
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();

	public TitlePopup(Context context, int width, int height) {
		// The true argument makes the popup focusable, so it takes input before the screen behind
		// it.
		super(LayoutInflater.from(context).inflate(R.layout.title_popup, null), width, height, true);
		this.context = context;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ListView listView = (ListView) getContentView().findViewById(R.id.title_list);
		// adapter is set by a field initializer, and field initializers run before this
		// constructor body, so it is already set here although it is declared further down.
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
			}
		});
	}

	public void addAction(ActionItem action) {
		actionItems.add(action);
		adapter.notifyDataSetChanged();
	}

	public void show(View anchor) {
		showAsDropDown(anchor);
	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return actionItems.size();
		}

		@Override
		public Object getItem(int position) {
			return actionItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is always a TextView made below, so the cast holds. New rows get
			// their fixed style once, while text and icon are reset on every call.
			TextView tv = (TextView) convertView;
			if (tv == null) {
				tv = new TextView(context);
				tv.setTextColor(Color.WHITE);
				tv.setPadding(20, 20, 20, 20);
				tv.setCompoundDrawablePadding(10);
			}
			ActionItem item = actionItems.get(position);
			tv.setText(item.mTitle);
			tv.setCompoundDrawablesWithIntrinsicBounds(item.mDrawable, null, null, null);
			return tv;
		}
	};
}

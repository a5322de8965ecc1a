/*
 * Binds a list of Tourist entries to list rows, filling six text fields per row from one tourist
 * and turning its int codes for type, sex and card type into fixed labels. Each row's views are
 * looked up once and kept in a ViewHolder on the row's tag. A static helper gives a ListView a
 * fixed height equal to all its rows. It reads the adapter from the view, so it must run after the
 * adapter is set.
 */
package com.raldarix.goutripservice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.Tourist;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FillInOrderTouristListAdapter extends BaseAdapter
{
	private List<Tourist> list;

	public FillInOrderTouristListAdapter(List<Tourist> list_tourist)
	{
		list = list_tourist;
	}

	/**
	 * Builds and measures every row through the adapter, then sets the list's height to their sum
	 * plus one divider between each pair of rows. For example, three rows of 100 px with 2 px
	 * dividers give 300 + 2×2 = 304 px.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView)
	{
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null)
		{
			// With no adapter the view's layout params are left untouched.
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++)
		{
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 is UNSPECIFIED with size 0, so each row reports its natural
			// size.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder vh;
		// Only a row that is not recycled is inflated and searched for its views; a recycled row
		// reuses the holder stored in its tag.
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_tourist_fillinorder, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vh.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			vh.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			vh.tv_card_type = (TextView) convertView.findViewById(R.id.tv_card_type);
			vh.tv_card_num = (TextView) convertView.findViewById(R.id.tv_card_num);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		Tourist person = list.get(position);
		vh.tv_name.setText(person.getName());
		// Codes here are ints: 1 and 2 each select one label.
		if (1 == person.getType())
		{
			vh.tv_type.setText("成人");
		}
		else
		{
			if (2 == person.getType())
			{
				vh.tv_type.setText("儿童");
			}
		}
		if (1 == person.getSex())
		{
			vh.tv_sex.setText("男");
		}
		else
		{
			if (2 == person.getSex())
			{
				vh.tv_sex.setText("女");
			}
		}
		// A phone stored as the literal text "null" is shown as an empty field.
		if (!"null".equals(person.getTel()))
		{
			vh.tv_tel.setText(person.getTel());
		}
		else
		{
			vh.tv_tel.setText("");
		}
		// Card type codes 1, 2 and 3 each select their own label.
		if (1 == person.getCardType())
		{
			vh.tv_card_type.setText("身份证");
		}
		else
		{
			if (2 == person.getCardType())
			{
				vh.tv_card_type.setText("护照");
			}
			else
			{
				if (3 == person.getCardType())
				{
					vh.tv_card_type.setText("军官证");
				}
			}
		}
		vh.tv_card_num.setText(person.getCardNumber());
		return convertView;
	}

	class ViewHolder
	{
		private TextView tv_name, tv_type, tv_sex, tv_tel, tv_card_type, tv_card_num;
	}

	private String formatDate(String str_longdate)
	{
		long date_long = Long.parseLong(str_longdate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(date_long));
	}
}

/*
 * Shows tourists for selection, each with a checkbox whose state lives in a static map from list
 * position to Boolean. The constructor marks every position false, then marks true each position
 * named in the comma-separated choseTouristId. getView fills in name, type, sex, phone, document
 * type and number, and the document-validity and birth dates formatted from milliseconds. It then
 * sets the checkbox from the map. The edit area launches TouristInformationEditActivity carrying
 * the tourist's fields and the routeId. Other code reads or replaces the selections through the
 * static getIsSelected and setIsSelected.
 */
package com.raldarix.goutripservice.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.TouristInformationEditActivity;
import com.raldarix.goutripservice.entity.Tourist;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

// 实现 BaseAdapter
//    实现的方法:getCount
//              getItem
//              getItemId
//              getView
public class ChoseTouristListAdapter extends BaseAdapter {

	private List<Tourist> list;
	/**
	 * Static, so building a new adapter replaces the selections seen through every instance. Keys
	 * are list positions, not tourist ids.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Comma-separated list positions to preselect, for example "0,2". Null or empty means nothing
	 * is preselected.
	 */
	private String choseTouristId;
	private String routeId;

	public ChoseTouristListAdapter(List<Tourist> list_tourist,
			String choseTouristId, String routeId) {
		list = list_tourist;
		this.choseTouristId = choseTouristId;
		this.routeId = routeId;
		// The map must exist before initSelection, which writes through getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();
		initSelection();
	}

	// 初始化isSelected的数据
	private void initSelection() {
		for (int i = 0; i < list.size(); i++) {
			getIsSelected().put(i, false);
		}
		System.out.println("choseTouristId=================" + choseTouristId);
		if (choseTouristId != null && !"".equals(choseTouristId)) {
			// For a three-item list, "0,2" yields {0=true, 1=false, 2=true}. An entry that is not
			// a plain integer, such as " 2", makes parseInt throw. A number beyond the list size
			// adds an extra key that no row reads.
			String[] arr_choseTouristId = choseTouristId.split(",");
			for (int i = 0; i < arr_choseTouristId.length; i++) {
				getIsSelected().put(Integer.parseInt(arr_choseTouristId[i]),
						true);
			}

		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_lv_tourist_information_edit, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vh.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			vh.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			vh.tv_card_type = (TextView) convertView
					.findViewById(R.id.tv_card_type);
			vh.tv_card_num = (TextView) convertView
					.findViewById(R.id.tv_card_num);
			vh.tv_card_valid = (TextView) convertView
					.findViewById(R.id.tv_card_valid);
			vh.tv_birthday = (TextView) convertView
					.findViewById(R.id.tv_birthday);
			vh.ll_edit_tourist = (LinearLayout) convertView
					.findViewById(R.id.ll_edit_tourist);
			vh.cb = (CheckBox) convertView.findViewById(R.id.cb_chose);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Tourist person = list.get(position);
		vh.tv_name.setText(person.getName());
		if (1 == person.getType()) {
			vh.tv_type.setText("成人");
		} else if (2 == person.getType()) {
			vh.tv_type.setText("儿童");
		}

		if (1 == person.getSex()) {
			vh.tv_sex.setText("男");
		} else if (2 == person.getSex()) {
			vh.tv_sex.setText("女");
		}
		// The phone is skipped when it is the literal text "null", so the server's null
		// placeholder is never displayed.
		if(!"null".equals(person.getTel())){
			vh.tv_tel.setText(person.getTel());
		}
		
		if (1 == person.getCardType()) {
			vh.tv_card_type.setText("身份证");
		} else if (2 == person.getCardType()) {
			vh.tv_card_type.setText("护照");
		} else if (3 == person.getCardType()) {
			vh.tv_card_type.setText("军官证");
		}
		vh.tv_card_num.setText(person.getCardNumber());
		vh.tv_card_valid.setText(formatDate(person.getCardValid()));
		vh.tv_birthday.setText(formatDate(person.getBirthday()));
		// Unboxing requires an entry for this position. initSelection creates one for each
		// position that existed at construction.
		vh.cb.setChecked(getIsSelected().get(position));
		vh.ll_edit_tourist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(parent.getContext(),
						TouristInformationEditActivity.class);
				intent.putExtra("routeId", routeId);
				// The extras carry every displayed field together with the row position and
				// routeId, and aa_edit=true flags that an existing tourist is being edited.
				intent.putExtra("aa_edit", true);
				intent.putExtra("aa_position", position);
				intent.putExtra("aa_name", person.getName());
				intent.putExtra("aa_tel", person.getTel());
				intent.putExtra("aa_sex", person.getSex());
				intent.putExtra("aa_cardtype", person.getCardType());
				intent.putExtra("aa_cardnum", person.getCardNumber());
				intent.putExtra("aa_cardvalid", person.getCardValid());
				intent.putExtra("aa_birthday", person.getBirthday());
				intent.putExtra("aa_type", person.getType());
				parent.getContext().startActivity(intent);
			}
		});

		return convertView;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map for all instances, and the next getView reads its checkbox states from it.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ChoseTouristListAdapter.isSelected = isSelected;
	}

	public class ViewHolder {
		private TextView tv_name;
		private TextView tv_type;
		private TextView tv_sex;
		private TextView tv_tel;
		private TextView tv_card_type;
		private TextView tv_card_num;
		private TextView tv_card_valid;
		private TextView tv_birthday;
		private LinearLayout ll_edit_tourist;
		public CheckBox cb;
	}

	// 将时间long转换为时间
	private String formatDate(long date_long) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(date_long));
	}
}

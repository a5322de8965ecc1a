/*
 * Binds the persons of an order detail to list rows with eight text fields. String codes for type,
 * sex and card type become fixed labels, and timestamp strings for card validity and birthday
 * become dates. Each row's views are found once and kept in a ViewHolder on the row's tag.
 */
package com.raldarix.goutripservice.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.OrderDetail_Order_OrderPerson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TouristListAdapter extends BaseAdapter
{
	private List<OrderDetail_Order_OrderPerson> list;

	public TouristListAdapter(List<OrderDetail_Order_OrderPerson> list_orderPerson)
	{
		list = list_orderPerson;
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
		// A row is inflated only when no recycled view is passed in; otherwise its holder comes
		// back from the tag.
		if (convertView == null)
		{
			vh = new ViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lv_tourist_information, null);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			vh.tv_sex = (TextView) convertView.findViewById(R.id.tv_sex);
			vh.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			vh.tv_card_type = (TextView) convertView.findViewById(R.id.tv_card_type);
			vh.tv_card_num = (TextView) convertView.findViewById(R.id.tv_card_num);
			vh.tv_card_valid = (TextView) convertView.findViewById(R.id.tv_card_valid);
			vh.tv_birthday = (TextView) convertView.findViewById(R.id.tv_birthday);
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}

		OrderDetail_Order_OrderPerson person = list.get(position);
		vh.tv_name.setText(person.getName());
		// Codes arrive as strings here, so they are compared with the texts "1", "2" and "3". A
		// null code matches none of them.
		if ("1".equals(person.getType()))
		{
			vh.tv_type.setText("成人");
		}
		else
		{
			if ("2".equals(person.getType()))
			{
				vh.tv_type.setText("儿童");
			}
		}
		if ("1".equals(person.getSex()))
		{
			vh.tv_sex.setText("男");
		}
		else
		{
			if ("2".equals(person.getSex()))
			{
				vh.tv_sex.setText("女");
			}
		}
		// A phone given as the literal text "null" becomes an empty field.
		if (!"null".equals(person.getTel()))
		{
			vh.tv_tel.setText(person.getTel());
		}
		else
		{
			vh.tv_tel.setText("");
		}
		if ("1".equals(person.getCardType()))
		{
			vh.tv_card_type.setText("身份证");
		}
		else
		{
			if ("2".equals(person.getCardType()))
			{
				vh.tv_card_type.setText("护照");
			}
			else
			{
				if ("3".equals(person.getCardType()))
				{
					vh.tv_card_type.setText("军官证");
				}
			}
		}
		vh.tv_card_num.setText(person.getCardNumber());
		// Both values pass through formatDate, so each must be a numeric millisecond string.
		vh.tv_card_valid.setText(formatDate(person.getCardValid()));
		vh.tv_birthday.setText(formatDate(person.getBirthday()));
		return convertView;
	}

	class ViewHolder
	{
		private TextView tv_name, tv_type, tv_sex, tv_tel, tv_card_type, tv_card_num, tv_card_valid, tv_birthday;
	}
	
	/**
	 * Parses the string as epoch milliseconds and formats it as year-month-day in the default time
	 * zone, so "0" gives 1970-01-01 in UTC. A null or non-numeric string throws
	 * NumberFormatException.
	 */
	private String formatDate(String str_longdate){
		long date_long = Long.parseLong(str_longdate);
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
	    return sdf.format(new Date(date_long));
	}
}

/*
 * List adapter that shows each CityList's name in a reused item_country_change row. No click
 * listener is set here.
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.CityList;

import java.util.List;

/**
 * 更换城市弹窗的城市列表
 */
public class PopCityListAdapter extends BaseAdapter {

	private List<CityList> cityList;
	private Context context;

	public PopCityListAdapter(List<CityList> cityList, Context context) {
		this.cityList = cityList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return cityList.size();
	}

	@Override
	public Object getItem(int position) {
		return cityList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_country_change, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_city_name)).setText(cityList.get(position).getName());
		return convertView;
	}
}

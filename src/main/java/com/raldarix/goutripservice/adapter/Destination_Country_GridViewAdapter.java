/*
 * Grid adapter over CountryList entries. Each cell shows the country name. A click starts
 * CountryRouteListActivity with the countryId and countryName extras. Cells are reused through
 * convertView.
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutripservice.CountryRouteListActivity;
import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.CountryList;

import java.util.List;

/**
 * 大洲下的国家网格：点击国家进入该国线路列表
 */
public class Destination_Country_GridViewAdapter extends BaseAdapter {

	private List<CountryList> countryList;
	private Context context;

	public Destination_Country_GridViewAdapter(List<CountryList> countryList, Context context) {
		this.countryList = countryList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return countryList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids change if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false because the grid adds the cell itself; the parent only
			// supplies layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gv_destination_country, parent, false);
		}
		final CountryList country = countryList.get(position);
		((TextView) convertView.findViewById(R.id.tv_country)).setText(country.getName());
		// The listener is set again on every bind, so a recycled cell opens the country now at
		// this position and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CountryRouteListActivity.class);
				intent.putExtra("countryId", country.getId());
				intent.putExtra("countryName", country.getName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}

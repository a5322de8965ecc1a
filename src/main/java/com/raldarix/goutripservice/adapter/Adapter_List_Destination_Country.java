/*
 * Lists continents, each row showing its name and "N个国家/M条线路" above a grid of countries that is
 * hidden until opened. Tapping a row toggles that grid. On opening it flips the arrow, parses the
 * continent's country JSON into CountryList items, and attaches a
 * Destination_Country_GridViewAdapter built from them. On closing it flips the arrow back and
 * hides the grid. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.ContinentList;
import com.raldarix.goutripservice.entity.CountryList;

import java.util.List;

public class Adapter_List_Destination_Country extends BaseAdapter {

	public List<ContinentList> continentList;
	private Context context;
	/**
	 * Shared by all rows and replaced on every expand, so it holds the countries of the continent
	 * opened most recently.
	 */
	private List<CountryList> countryList;
	private int flag = 0;

	public Adapter_List_Destination_Country(List<ContinentList> continentList,
			Context context) {
		this.continentList = continentList;
		this.context = context;

	}

	@Override
	public int getCount() {
		return continentList.size();
	}

	@Override
	public Object getItem(int position) {
		return continentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;

		// The holder is stored in the tag so the findViewById lookups run only once for each
		// inflated view.
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_destination, null);

			vh.tv_continent_name = (TextView) convertView
					.findViewById(R.id.tv_continent_name);
			vh.tv_country_route_num = (TextView) convertView
					.findViewById(R.id.tv_country_route_num);
			vh.iv_arrow = (ImageView) convertView
					.findViewById(R.id.iv_continent_arrow);

			vh.gv_continent_city = (GridView) convertView
					.findViewById(R.id.gv_continent_city);

			convertView.setTag(vh);
		} else {

			vh = (ViewHolder) convertView.getTag();
		}

		/* 加载 */

		final ContinentList continentdata = continentList.get(position);

		vh.tv_continent_name.setText(continentdata.getName());
		vh.tv_country_route_num.setText(continentdata.getCountryNum() + "个国家"
				+ "/" + continentdata.getRouteNum() + "条线路");
		final ViewHolder holder = vh;
		// The listener is set on every bind so that the captured position and holder match the row
		// currently shown.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The grid's visibility is the only open/closed state: anything other than VISIBLE
				// counts as closed and gets opened.
				if (holder.gv_continent_city.getVisibility() != View.VISIBLE) {
					holder.iv_arrow
							.setBackgroundResource(R.drawable.arrow_up);
					flag = 1;

					holder.gv_continent_city.setVisibility(View.VISIBLE);

					// The country JSON is parsed again on each expand. If parsing yields null or
					// an empty list, no new adapter is set on the grid.
					countryList = JsonPaser.getArrayDatas(CountryList.class,
							continentList.get(position).getCountryList());

					if (countryList != null && countryList.size() > 0) {

						Destination_Country_GridViewAdapter gv_adapter = new Destination_Country_GridViewAdapter(
								countryList, context);
						holder.gv_continent_city.setAdapter(gv_adapter);
					}

				} else {
					holder.iv_arrow
							.setBackgroundResource(R.drawable.arrow_down);
					flag = 0;

					holder.gv_continent_city.setVisibility(View.GONE);

				}

			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView tv_continent_name;
		private TextView tv_country_route_num;
		private GridView gv_continent_city;
		private ImageView iv_arrow;
	}
}

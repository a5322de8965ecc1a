/*
 * Lists a country's routes. Each row shows a route image passed to the shared ImageLoader together
 * with a default drawable, the route name, and the adult price prefixed with "￥". Rows are
 * recycled through a ViewHolder kept in the view's tag. Tapping a row opens RouteDetailActivity
 * with that route's id under "routeId".
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnorix.goutripserviceapp.imageutils.ImageLoader;
import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.RouteDetailActivity;
import com.raldarix.goutripservice.entity.CountryRouteList;

import java.util.List;

public class CountryRouteListAdater extends BaseAdapter {

	public List<CountryRouteList> countryRouteList;
	private Context context;
	/**
	 * Obtained once in the constructor from ImageLoader.getInstance and reused for every row.
	 */
	private ImageLoader loader;

	public CountryRouteListAdater(List<CountryRouteList> countryRouteList,
			Context context) {
		this.context = context;
		this.countryRouteList = countryRouteList;
		this.loader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return countryRouteList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryRouteList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_country_senic_spot, null);
			vh.tv_country_route_name = (TextView) convertView
					.findViewById(R.id.tv_country_route_name);
			vh.tv_country_route_price = (TextView) convertView
					.findViewById(R.id.tv_country_route_price);
			vh.iv_country_spot = (ImageView) convertView
					.findViewById(R.id.iv_country_spot);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();

		}

		final CountryRouteList routeListData = countryRouteList.get(position);

		// The row's image view goes to the loader with news_item_default as the default drawable,
		// so a recycled row is rebound to the current route's image.
		loader.displayImage(routeListData.getRouteUrl(), vh.iv_country_spot,
				R.drawable.news_item_default);

		vh.tv_country_route_name.setText(routeListData.getRouteName());
		// The price is appended as is, so an adult price of 2999 shows as "￥2999".
		vh.tv_country_route_price.setText("￥" + routeListData.getAdultPrice());

		// 线路详情页面
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(context, RouteDetailActivity.class);

				intent.putExtra("routeId", routeListData.getId());

				context.startActivity(intent);
			}
		});

		return convertView;

	}

	class ViewHolder {
		private TextView tv_country_route_name;
		private TextView tv_country_route_price;
		private ImageView iv_country_spot;
	}
}

/*
 * Fills an order list. Each row shows order number, start date, start address, route name,
 * traveller name and total price. It also shows a status label mapped from codes "1" to "5" and
 * adult and child counts taken from the order's person JSON array. Rows are recycled through a
 * ViewHolder kept in the tag. Tapping a row opens OrderDetailActivity with the order's id under
 * "orderId".
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutripservice.OrderDetailActivity;
import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.OrderList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderAdapter extends BaseAdapter {
	public List<OrderList> orderlist;
	private Context context;
	private String result;
	/**
	 * Rebuilt on each bind of a row that has people. Only their sizes are used, to count adults
	 * ("1") and children ("2").
	 */
	private List<String> adultTypes;
	private List<String> childTypes;

	public AllOrderAdapter(String result, List<OrderList> orderlist,
			Context context) {
		this.orderlist = orderlist;
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return orderlist.size();
	}

	@Override
	public Object getItem(int position) {
		return orderlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_lv_fragment_order, null);
			vh.tv_order_number = (TextView) convertView
					.findViewById(R.id.tv_order_number);
			vh.tv_date_used = (TextView) convertView
					.findViewById(R.id.tv_date_used);
			vh.tv_start_people_number = (TextView) convertView
					.findViewById(R.id.tv_start_people_number);
			vh.tv_start_city = (TextView) convertView
					.findViewById(R.id.tv_start_city);
			vh.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			vh.tv_traveller_name = (TextView) convertView
					.findViewById(R.id.tv_traveller_name);
			vh.tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_total_price);
			vh.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final OrderList order_list_data = orderlist.get(position);

		// startTime must be a decimal string of epoch milliseconds, and nothing here catches a
		// parse failure. For example, "1500000000000" formats to 2017-07-14 in UTC, though the
		// device's default time zone is what actually applies.
		Long long_date = Long.parseLong(order_list_data.getStartTime());
		Date start_date = new Date(long_date);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		String startdate = dateFormat.format(start_date);

		vh.tv_date_used.setText(startdate);
		vh.tv_order_number.setText(order_list_data.getOrderNo());
		vh.tv_start_city.setText(order_list_data.getStartAddress());
		vh.tv_product_name.setText(order_list_data.getRouteName());
		vh.tv_traveller_name.setText(order_list_data.getRealName());
		vh.tv_total_price.setText(order_list_data.getTotalPrice());
		// Status codes other than "1" to "5" leave the status text as it was.
		String orderStatus = order_list_data.getStatus();
		if ("1".equals(orderStatus)) {
			vh.tv_status.setText("待付款");
		} else if ("2".equals(orderStatus)) {

			vh.tv_status.setText("待出行");
		} else if ("3".equals(orderStatus)) {

			vh.tv_status.setText("已完成");
		} else if ("4".equals(orderStatus)) {
			vh.tv_status.setText("已取消");
		} else if ("5".equals(orderStatus)) {
			vh.tv_status.setText("二次确认");
		}

		// Each element is re-parsed from its string form and its "type" is read. For example,
		// [{"type":"1"},{"type":"1"},{"type":"2"}] shows "2成人    1儿童". A missing "type" or bad
		// JSON throws JSONException, which is only printed, so the people-count text is left
		// unchanged.
		try {
			JSONArray jsonArrayList = new JSONArray(order_list_data.getOrderPersonList());
			if (jsonArrayList.length() > 0) {

				adultTypes = new ArrayList<String>();
				childTypes = new ArrayList<String>();

				for (int j = 0; j < jsonArrayList.length(); j++) {
					JSONObject personJson = new JSONObject(jsonArrayList
							.get(j).toString());

					String type = personJson.getString("type");
					if ("1".equals(type)) {

						adultTypes.add(type);

					} else if ("2".equals(type)) {
						childTypes.add(type);
					}
				}

				vh.tv_start_people_number.setText(adultTypes.size()
						+ "成人    " + childTypes.size() + "儿童");
			} else {
				vh.tv_start_people_number.setText("");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Rebound on every call so that a recycled row opens the order it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, OrderDetailActivity.class);
				intent.putExtra("orderId", order_list_data.getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView tv_order_number;
		private TextView tv_date_used;
		private TextView tv_start_people_number;
		private TextView tv_start_city;
		private TextView tv_product_name;
		private TextView tv_traveller_name;
		private TextView tv_total_price;
		private TextView tv_status;
	}
}

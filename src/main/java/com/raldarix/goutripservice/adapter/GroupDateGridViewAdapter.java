/*
 * Shows up to five departure dates of a route as grid cells. Each entry's millisecond timestamp is
 * formatted as month and day, and the fifth cell shows an ellipsis instead. Tapping any cell opens
 * CalendarActivity with that entry's route id and the route name given to the constructor.
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldarix.goutripservice.CalendarActivity;
import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.PriceDailyList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GroupDateGridViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<PriceDailyList> datas = new ArrayList<PriceDailyList>();
	private String routeName;
	private Context context;
	
	
	public GroupDateGridViewAdapter(String routeName,List<PriceDailyList> datas,Context context) {
		this.routeName = routeName;
		this.context = context;
		this.datas=datas;
	}
	
	@Override
	public int getCount() {	
		// The count is capped at five: 7 entries give 5 cells, and 3 entries give 3.
		return datas.size()<=5 ? datas.size():5;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder vh;
		final PriceDailyList msg = datas.get(position);
		if (convertView == null)
		{
			vh = new ViewHolder();
			// The inflater is fetched from the constructor's context when a cell is first
			// inflated, not from the parent.
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.item_routedetail_groupdate, null);
			
			vh.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			
			convertView.setTag(vh);
		}
		else
		{
			vh = (ViewHolder) convertView.getTag();
		}
		String date = msg.getDate();
		// The date string holds epoch milliseconds; a non-numeric value throws
		// NumberFormatException.
		Long l_date = Long.parseLong(date);
		Date d_date = new Date(l_date);
		SimpleDateFormat simpledate = new SimpleDateFormat("MM月dd日");
		String dateStr = simpledate.format(d_date);
		System.out.println("dateStr:"+dateStr);
		// Cells 0 to 3 show the date, while cell 4, the last one the count allows, shows "..." in
		// its place.
		if(position<4){
			vh.tv_date.setText(dateStr);
		}
		if(position>=4){
			String str = "...";
			vh.tv_date.setText(str);
		}
		
		// A new listener is set on every bind, so a recycled cell opens the route of the entry it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(context,CalendarActivity.class);
				intent.putExtra("routeId", msg.getRouteId());
				intent.putExtra("routeName", routeName);
				context.startActivity(intent);
				
			}});
		
		return convertView;
	}
	
	
	
	class ViewHolder
	{
		TextView tv_date;
	}
}

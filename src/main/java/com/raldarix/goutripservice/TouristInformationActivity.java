/*
 * Displays a read-only list of tourists that the caller passes as a JSON string extra named
 * "str_orderPersonList". onCreate parses that string with JsonPaser into
 * OrderDetail_Order_OrderPerson objects, then initView builds a TouristListAdapter over the list,
 * and the back row finishes the activity.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.adapter.TouristListAdapter;
import com.raldarix.goutripservice.entity.OrderDetail_Order_OrderPerson;

import java.util.List;

public class TouristInformationActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back;

	private ListView lv_tourist_information;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourist_information);

		String str_orderPersonList = getIntent().getStringExtra("str_orderPersonList");
		// Parsing has to happen before initView, since the adapter is created there from
		// list_orderPerson.
		list_orderPerson = JsonPaser.getArrayDatas(OrderDetail_Order_OrderPerson.class, str_orderPersonList);

		initView();
	}

	private List<OrderDetail_Order_OrderPerson> list_orderPerson;

	private void initView() {
		lv_tourist_information = (ListView) findViewById(R.id.lv_tourist_information);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_back.setOnClickListener(this);

		lv_tourist_information.setAdapter(new TouristListAdapter(list_orderPerson));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;

		default:
			break;
		}
	}
}

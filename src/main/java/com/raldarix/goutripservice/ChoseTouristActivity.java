/*
 * Lets the user tick tourists saved for a route and hands the ticked list positions back to the
 * caller. The positions are joined by commas into the "str_choseTouristId" result. The route id,
 * adult and child counts and the earlier selection come from the intent in initData. onStart
 * rebuilds the list and adapter from TouristDao whenever the screen becomes visible, so tourists
 * added on the edit screen appear on return. Row taps write checkbox states into the adapter's
 * static position map, which ok_tourist reads when OK is pressed.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.raldarix.goutripservice.adapter.ChoseTouristListAdapter;
import com.raldarix.goutripservice.dao.TouristDao;
import com.raldarix.goutripservice.entity.Tourist;
import com.raldarix.goutripservice.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoseTouristActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back, ll_ok, ll_add_tourist_information;
	private ListView lv_tourist;
	private List<Tourist> list;
	private String routeId;
	private int num_adult;
	private int num_chileren;
	/**
	 * Earlier selection string, handed to the adapter so it can pre-check rows.
	 */
	private String choseTouristId; // 要选择的游客id
	private ChoseTouristListAdapter choseTouristListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chose_tourist);
		initView();
		initData();
	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_ok = (LinearLayout) findViewById(R.id.ll_ok);
		ll_add_tourist_information = (LinearLayout) findViewById(R.id.ll_add_tourist_information);
		lv_tourist = (ListView) findViewById(R.id.lv_tourist);
		ll_back.setOnClickListener(this);
		ll_ok.setOnClickListener(this);
		ll_add_tourist_information.setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		routeId = intent.getStringExtra("routeId");
		num_adult = intent.getIntExtra("num_adult", 0);
		num_chileren = intent.getIntExtra("num_chileren", 0);
		choseTouristId = intent.getStringExtra("str_choseTouristId");

		lv_tourist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses the ViewHolder the adapter stores as each row's tag.
				ChoseTouristListAdapter.ViewHolder holder = (ChoseTouristListAdapter.ViewHolder) view.getTag();
				// 改变CheckBox的状态
				holder.cb.toggle();
				// 将CheckBox的选中状况记录下来
				ChoseTouristListAdapter.getIsSelected().put(position, holder.cb.isChecked());
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_ok:
			// Pressing OK does nothing while no tourists are stored.
			if (list.size() > 0) {
				ok_tourist();
			}
			break;
		case R.id.ll_add_tourist_information:
			// A new tourist may only be added while fewer are stored than adults plus children;
			// with 2 adults, 1 child and 3 stored, the toast is shown instead.
			if ((num_adult + num_chileren) > list.size()) {
				Intent intent = new Intent(ChoseTouristActivity.this, TouristInformationEditActivity.class);
				intent.putExtra("routeId", routeId);
				intent.putExtra("size_list", list.size());
				startActivity(intent);
			} else {
				ToastUtils.showToast(ChoseTouristActivity.this, "您的出游人数已满，请修改出游人信息");
			}
			break;
		default:
			break;
		}
	}

	// 点击游客选择的确定按钮
	private void ok_tourist() {
		ArrayList<Integer> choseList = new ArrayList<Integer>();
		StringBuffer sb = new StringBuffer();
		// 得到所选中的cb的position
		for (int i = 0; i < list.size(); i++) {
			if (ChoseTouristListAdapter.getIsSelected().get(i)) {
				choseList.add(i);
			}
		}
		// With nothing ticked, the screen closes without setResult, so the caller receives no
		// RESULT_OK.
		if (choseList.size() <= 0) {
			finish();
		} else {
			// The number ticked may not exceed adults plus children; with 1 adult, 1 child and 3
			// ticked, the toast shows and the screen stays open.
			if ((num_adult + num_chileren) >= choseList.size()) {
				// 添加分隔符，连接字符串
				for (int j = 0; j < choseList.size(); j++) {
					// These are list positions, not stored ids; ticking rows 0 and 2 gives "0,2".
					sb.append(choseList.get(j));
					if (j != choseList.size() - 1) {
						sb.append(",");
					}
				}
				String str_choseTouristId = sb.toString();
				System.out.println("str_choseTouristId===" + str_choseTouristId);
				Intent intent = new Intent();
				intent.putExtra("str_choseTouristId", str_choseTouristId);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastUtils.showToast(ChoseTouristActivity.this, "请选择正确的选择成人和儿童人数，返回到日历选择页面");
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// routeId is already set here because onCreate runs initData before onStart.
		TouristDao touristDao = new TouristDao(ChoseTouristActivity.this, routeId);
		list = touristDao.queryAll();
		choseTouristListAdapter = new ChoseTouristListAdapter(list, choseTouristId, routeId);
		lv_tourist.setAdapter(choseTouristListAdapter);
	}

}

/*
 * Payment screen filled from Intent extras: order name, number, contacts, phone, start date,
 * traveller counts and total price. Back finishes the screen. The pay button sends the order
 * number to the WeChat pay endpoint. It then toasts the statusDescription from the response's
 * processResult, parsed through the Login wrapper because that wrapper has the same processResult
 * member.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.Login;
import com.raldarix.goutripservice.entity.Login_ProcessResult;
import com.raldarix.goutripservice.util.DateUtil;
import com.raldarix.goutripservice.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.Date;

/**
 * 订单支付
 */
public class OrderPayActivity extends Activity implements View.OnClickListener {

	/**
	 * Kept as a field because the pay request in onClick needs it after onCreate returns.
	 */
	private String order_number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);
		Intent intent = getIntent();
		order_number = intent.getStringExtra("order_number");
		String start_time = intent.getStringExtra("order_start_time");
		// 从订单详情来的出游日期是毫秒数
		if ("fromOrderDetailActivity".equals(intent.getStringExtra("from"))) {
			// Other callers pass the date already formatted, so it is shown unchanged.
			// Long.parseLong throws if this extra is not a number.
			start_time = DateUtil.DateFormatToString(new Date(Long.parseLong(start_time)));
		}
		setText(R.id.tv_order_name, intent.getStringExtra("order_name"));
		setText(R.id.tv_order_number, order_number);
		setText(R.id.tv_order_contacts, intent.getStringExtra("order_contacts"));
		setText(R.id.tv_order_phone, intent.getStringExtra("order_phone"));
		setText(R.id.tv_order_start_time, start_time);
		// The counts are joined as text; for example, extras "2" and "1" give 2成人1儿童. A missing
		// extra appears as null.
		setText(R.id.tv_order_traveller_number, intent.getStringExtra("order_num_adult")
				+ "成人" + intent.getStringExtra("order_num_child") + "儿童");
		// The price is shown as the raw extra text after the yuan sign, with no number formatting.
		setText(R.id.tv_order_price, "¥" + intent.getStringExtra("price_total"));
		findViewById(R.id.ll_orderpay_back).setOnClickListener(this);
		findViewById(R.id.bt_pay).setOnClickListener(this);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		// Only the back view and bt_pay have this listener, so any other id is the pay button.
		if (v.getId() == R.id.ll_orderpay_back) {
			finish();
			return;
		}
		// 微信支付
		new HttpUtils().send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT
				+ Constant.PAYWEIXIN + "?orderNo=" + order_number,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						ToastUtils.showToast(OrderPayActivity.this, "网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Login login = JsonPaser.getObjectDatas(Login.class,
								responseInfo.result);
						ToastUtils.showToast(OrderPayActivity.this, JsonPaser
								.getObjectDatas(Login_ProcessResult.class,
										login.getProcessResult())
								.getStatusDescription());
					}
				});
	}
}

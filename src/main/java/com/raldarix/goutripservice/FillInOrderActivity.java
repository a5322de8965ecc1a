/*
 * Lets the user finish booking a route. It shows the route, date, headcount and price passed in by
 * the launching screen, and fetches the departure and return cities from the server. Tourists are
 * picked on a separate screen whose result fills the shared tourist list. On submit, the booker's
 * fields and the headcount are checked against that list, the order is posted, and the payment
 * screen is opened with the server's order number and id. initData must run before
 * showRouteTravel, because routeId is only set there.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.adapter.FillInOrderTouristListAdapter;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.dao.TouristDao;
import com.raldarix.goutripservice.entity.Login_ProcessResult;
import com.raldarix.goutripservice.entity.OrderSubmit;
import com.raldarix.goutripservice.entity.Order_OrderSubmit;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.entity.RouteTravel;
import com.raldarix.goutripservice.entity.RouteTravelData;
import com.raldarix.goutripservice.entity.Tourist;
import com.raldarix.goutripservice.util.SPUtils;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.FillInOrderListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 类说明: 填写订单
 */
public class FillInOrderActivity extends Activity implements View.OnClickListener {
	private LinearLayout ll_back;
	private TextView tv_base_name, tv_base_date_use, tv_base_route_type,
			tv_base_place_from, tv_base_place_back, tv_base_people_number,
			tv_due_company;
	private EditText et_due_name, et_due_tel;// 预定人姓名，预定人联系电话
	private TextView tv_add_tourist;// 添加出游人
	private FillInOrderListView lv_tourist;
	private FillInOrderTouristListAdapter fillInOrderTouristListAdapter;
	private Button btn_cost_detail;// 查看价格明细
	private TextView tv_price_total;// 订单总价
	private Button btn_order_submit;// 提交订单
	private List<Tourist> list;// 出游人列表
	/**
	 * Parsed from the intent in initData, passed to the tourist chooser, and compared against the
	 * chosen tourists' types on submit.
	 */
	private int num_adult;
	private int num_chileren;

	/**
	 * These intent strings are kept as received so they can be forwarded unchanged to the payment
	 * screen after a successful submit.
	 */
	private String base_name;
	private String base_date_use;
	private String base_people_num_adult;
	private String base_people_num_chileren;
	private String price_total;
	private String due_name;// 预定人姓名
	private String due_tel;// 预定人联系电话
	private String company;// 公司
	private String goCity;// 出发城市
	private String backCity;// 返回城市

	// 线路ID
	private String routeId;
	private String dailyPriceId;
	/**
	 * Comma-separated tourist indices returned by the chooser and handed back to it on the next
	 * visit; null until the first result arrives.
	 */
	private String str_choseTouristId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView looks up views, and initView must finish before
		// initData writes text into them.
		setContentView(R.layout.activity_fill_in_order);
		initView();
		initData();
		// 根据线路ID,查看旅游路线行程安排
		showRouteTravel();

	}

	private void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_base_name = (TextView) findViewById(R.id.tv_base_name);
		tv_base_date_use = (TextView) findViewById(R.id.tv_base_date_use);
		tv_base_route_type = (TextView) findViewById(R.id.tv_base_route_type);
		tv_base_place_from = (TextView) findViewById(R.id.tv_base_place_from);
		tv_base_place_back = (TextView) findViewById(R.id.tv_base_place_back);
		tv_base_people_number = (TextView) findViewById(R.id.tv_base_people_number);
		tv_due_company = (TextView) findViewById(R.id.tv_due_company);
		et_due_name = (EditText) findViewById(R.id.et_due_name);
		et_due_tel = (EditText) findViewById(R.id.et_due_tel);
		tv_add_tourist = (TextView) findViewById(R.id.tv_add_tourist);
		lv_tourist = (FillInOrderListView) findViewById(R.id.lv_tourist);
		tv_price_total = (TextView) findViewById(R.id.tv_price_total);
		btn_cost_detail = (Button) findViewById(R.id.btn_cost_detail);
		btn_order_submit = (Button) findViewById(R.id.btn_order_submit);

		ll_back.setOnClickListener(this);
		tv_add_tourist.setOnClickListener(this);
		btn_cost_detail.setOnClickListener(this);
		btn_order_submit.setOnClickListener(this);
	}

	private void initData() {
		// Defaults to an empty string from shared preferences; an empty company is left out of the
		// submit request.
		company = SPUtils.getString(this, "company", "");
		tv_due_company.setText(company);

		list = new ArrayList<Tourist>();
		// 接收订单信息
		Intent intent = getIntent();
		routeId = intent.getStringExtra("routeId");
		dailyPriceId = intent.getStringExtra("dailyPriceId");
		base_name = intent.getStringExtra("base_name");
		base_date_use = intent.getStringExtra("base_date_use");
		String base_route_type = intent.getStringExtra("base_route_type");
		base_people_num_adult = intent.getStringExtra("base_people_num_adult");
		base_people_num_chileren = intent
				.getStringExtra("base_people_num_chileren");
		// Integer.parseInt throws if either count extra is absent or not a number, so the
		// launching screen must supply both as digit strings.
		num_adult = Integer.parseInt(base_people_num_adult);
		num_chileren = Integer.parseInt(base_people_num_chileren);
		price_total = intent.getStringExtra("price_total");
		tv_base_name.setText(base_name);
		tv_base_date_use.setText(base_date_use);
		tv_base_route_type.setText(base_route_type);
		tv_base_people_number.setText(base_people_num_adult + "成人    "
				+ base_people_num_chileren + "儿童");
		tv_price_total.setText(price_total);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			FillInOrderActivity.this.finish();
			break;
		case R.id.tv_add_tourist:
			Intent intent_add_tourist = new Intent(FillInOrderActivity.this,
					ChoseTouristActivity.class);
			intent_add_tourist.putExtra("routeId", routeId);
			intent_add_tourist.putExtra("num_adult", num_adult);
			intent_add_tourist.putExtra("num_chileren", num_chileren);
			intent_add_tourist.putExtra("str_choseTouristId", str_choseTouristId);

			startActivityForResult(intent_add_tourist, 1);

			break;
		case R.id.btn_order_submit:
			// The checks run in order: at least one tourist, booker name, booker phone present and
			// passing isMobileNO, total headcount, then the adult/child split. The first one that
			// fails shows a toast and stops the submit.
			if (list.size() <= 0) {
				ToastUtils.showToast(this, "请添加出游人");
				return;
			}
			due_name = et_due_name.getText().toString().trim();
			if ("".equals(due_name)) {
				ToastUtils.showToast(this, "请填写预订人姓名");
				return;
			}

			due_tel = et_due_tel.getText().toString().trim();
			if ("".equals(due_tel)) {
				ToastUtils.showToast(this, "请填写预订人电话");
				return;
			} else {
				if (!isMobileNO(due_tel)) {
					ToastUtils.showToast(this, "预订人电话不正确");
					return;
				}
			}

			// 提交订单
			if ((num_adult + num_chileren) != list.size()) {
				ToastUtils.showToast(this, "人数不一致");
				return;
			}
			// Tourist type 1 counts as adult and any other value as child. For 2 adults and 1
			// child, types 1,1,2 give num_a=2 and num_c=1 and the order is submitted. Types 1,2,2
			// pass the total check but fail here.
			int num_a = 0;// 成年人
			int num_c = 0;// 儿童
			for (int i = 0; i < list.size(); i++) {
				int tourist_type = list.get(i).getType();
				if (1 == tourist_type) {
					num_a++;
				} else {
					num_c++;
				}

			}
			if (num_a == num_adult && num_c == num_chileren) {
				submitOrder();
			} else {
				ToastUtils.showToast(this,
						"请选择正确的选择成人和儿童人数，返回到日历选择页面");
				return;
			}

			break;
		}
	}

	// 提交订单
	private void submitOrder() {
		// Passenger fields are indexed from 0, and passenger.num carries the count, so two
		// tourists produce passenger[0].* and passenger[1].*.
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("routeId", routeId);// 线路
		params.addBodyParameter("memberId", SPUtils.getString(this, "memberId",
				""));// 用户
		params.addBodyParameter("dailyPriceId", dailyPriceId);// 每日价格
		if (!"".equals(company)) {
			params.addBodyParameter("company", company);// 公司
		}
		params.addBodyParameter("realName", due_name);// 预定人姓名
		params.addBodyParameter("tel", due_tel);// 预定人电话
		params.addBodyParameter("passenger.num", list.size() + "");// 出游人数量
		for (int i = 0; i < list.size(); i++) {
			Tourist tourist = list.get(i);
			params.addBodyParameter("passenger[" + i + "].name",
					tourist.getName());// 出游人姓名
			params.addBodyParameter("passenger[" + i + "].cardType",
					tourist.getCardType() + "");// 证件类型
			params.addBodyParameter("passenger[" + i + "].type",
					tourist.getType() + "");// 类型
			params.addBodyParameter("passenger[" + i + "].cardNum",
					tourist.getCardNumber());// 证件号码
			params.addBodyParameter("passenger[" + i + "].birthday",
					formatDate(tourist.getBirthday()));// 出生日期
			params.addBodyParameter("passenger[" + i + "].cardValid",
					formatDate(tourist.getCardValid()));// 有效期
			params.addBodyParameter("passenger[" + i + "].sex",
					tourist.getSex() + "");// 性别
			params.addBodyParameter("passenger[" + i + "].tel",
					tourist.getTel());// 电话

		}
		// The request is asynchronous, so submitOrder returns at once and all outcome handling
		// happens in the callbacks below.
		httpUtils.send(HttpRequest.HttpMethod.POST, Constant.INTERFACE_CONTINENT
				+ Constant.SUBMITORDER, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String arg1) {
						ToastUtils.showToast(getApplicationContext(),
								"网络数据请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String result = content.result;
						System.out.println("result=" + result);
						if (result == null) {
							ToastUtils
									.showToast(FillInOrderActivity.this,
											"无数据，请检查网络是否连接！");
							return;
						} else {
							// The response is parsed in layers: the outer object carries
							// processResult and order as nested JSON, and each is parsed
							// separately. The status is compared as the string "200".
							OrderSubmit ordersubmit = JsonPaser
									.getObjectDatas(OrderSubmit.class, result);
							Login_ProcessResult processResult = JsonPaser
									.getObjectDatas(
											Login_ProcessResult.class,
											ordersubmit.getProcessResult());
							String statusCode = processResult.getStatusCode();
							if ("200".equals(statusCode)) {
								Order_OrderSubmit order = JsonPaser
										.getObjectDatas(
												Order_OrderSubmit.class,
												ordersubmit.getOrder());
								// The payment screen gets the order number and id from the server;
								// everything else comes from the launching intent and the booker
								// fields entered here.
								Intent intent_orderpay = new Intent(
										FillInOrderActivity.this,
										OrderPayActivity.class);
								intent_orderpay
										.putExtra("order_name", base_name);
								intent_orderpay.putExtra("order_number",
										order.getOrderNo());
								intent_orderpay.putExtra("order_contacts",
										due_name);
								intent_orderpay.putExtra("order_phone", due_tel);
								intent_orderpay.putExtra("order_start_time",
										base_date_use);
								intent_orderpay.putExtra("order_num_adult",
										base_people_num_adult);
								intent_orderpay.putExtra("order_num_child",
										base_people_num_chileren);
								intent_orderpay.putExtra("price_total",
										price_total);
								intent_orderpay.putExtra("orderId",
										order.getId());
								startActivity(intent_orderpay);
							} else {
								ToastUtils.showToast(FillInOrderActivity.this,
										"提交订单失败");
							}

						}

					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// Each chosen index plus one is used as the record key in the route's TouristDao.
				// For example, "0,2" loads records 1 and 3.
				str_choseTouristId = data.getExtras().getString(
						"str_choseTouristId");
				String[] arr_choseTouristId = str_choseTouristId.split(",");
				TouristDao touristDao = new TouristDao(this, routeId);
				// Clearing first makes a new selection replace the previous tourists instead of
				// appending to them.
				list.clear();
				for (int i = 0; i < arr_choseTouristId.length; i++) {
					Tourist tourist = touristDao.querySingleRecord(Integer
							.parseInt(arr_choseTouristId[i]) + 1);
					list.add(tourist);
				}
				// A fresh adapter is built over the same list on each result, so the list view
				// shows exactly the current selection.
				fillInOrderTouristListAdapter = new FillInOrderTouristListAdapter(
						list);
				lv_tourist.setAdapter(fillInOrderTouristListAdapter);
			}

			break;

		default:
			break;
		}
	}

	// 根据线路ID,查看旅游路线行程安排
	private void showRouteTravel() {
		HttpUtils http = new HttpUtils();

		System.out.println(Constant.INTERFACE_CONTINENT
				+ "/route/routeTravel.json?routeId=" + routeId);
		// routeId is appended to the query string. Status 200 fills the departure and return city
		// views; any other status shows the server's description as a toast.
		http.send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT
				+ "/route/routeTravel.json?routeId=" + routeId,

				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String arg1) {

						ToastUtils.showToast(getApplicationContext(),
								"网络数据请求失败");

					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {

						String resultcontent = content.result;
						if (resultcontent == null) {
							Toast.makeText(FillInOrderActivity.this,
									"无数据，请检查网络是否连接！", Toast.LENGTH_SHORT)
									.show();
						} else {

							RouteTravelData routeTravelData = JsonPaser
									.getObjectDatas(RouteTravelData.class,
											resultcontent);
							ProcessResult processResult = JsonPaser
									.getObjectDatas(ProcessResult.class,
											routeTravelData.getProcessResult());
							String statuscode = processResult.getStatusCode();
							String statusdescription = processResult
									.getStatusDescription();
							if ("200".equals(statuscode)) {
								RouteTravel routeTravel = JsonPaser
										.getObjectDatas(RouteTravel.class,
												routeTravelData
														.getRouteTravel());
								goCity = routeTravel.getGoCity();
								backCity = routeTravel.getBackCity();
								tv_base_place_from.setText(goCity);
								tv_base_place_back.setText(backCity);
							} else {
								ToastUtils.showToast(FillInOrderActivity.this,
										statusdescription);
							}
						}
					}
				});
	}

	/**
	 * A new formatter is built on each call, and the date is formatted in the device's default
	 * time zone; 0 yields the epoch date in that zone.
	 */
	private String formatDate(long longdate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(longdate));
	}

	// 点击EditText以外的位置,使键盘隐藏
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On ACTION_DOWN, the keyboard is hidden when an EditText has focus and the touch falls
		// outside it. The event is then dispatched normally, so the tap still reaches its target.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {

			View v = getCurrentFocus();

			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				if (imm != null) {

					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				}

			}

			return super.dispatchTouchEvent(ev);

		}

		// 必不可少，否则所有的组件都不会有TouchEvent了

		if (getWindow().superDispatchTouchEvent(ev)) {

			return true;

		}

		return onTouchEvent(ev);

	}

	/**
	 * Compares the event's coordinates with the focused view's position in the window. The
	 * inequalities are strict, so a touch exactly on an edge counts as outside. Returns false when
	 * nothing has focus or the focused view is not an EditText.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {

		if (v != null && (v instanceof EditText)) {

			int[] leftTop = { 0, 0 };

			// 获取输入框当前的location位置

			v.getLocationInWindow(leftTop);

			int left = leftTop[0];

			int top = leftTop[1];

			int bottom = top + v.getHeight();

			int right = left + v.getWidth();

			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {

				// 点击的是输入框区域，保留点击EditText的事件

				return false;

			} else {

				return true;

			}

		}

		return false;

	}

	/**
	 * 判断手机号的正则表达式
	 */
	private boolean isMobileNO(String mobiles) {
		// Matches only exactly eleven digits starting with 1. For example, "1" followed by ten
		// digits passes, while "12345" or a number with a leading plus sign fails.
		Pattern p = Pattern.compile("^1\\d{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
}

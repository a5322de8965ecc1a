/*
 * Shows one travel order, fetched by its id. onCreate reads the id from the launching intent and
 * binds the views. Every onStart then sends a GET request and parses the JSON reply in stages
 * (wrapper, status result, order, traveller list) to fill the screen. The parsed order, plus the
 * counts and unit prices taken from the traveller list, are kept in fields because the click
 * handler reuses them for the traveller screen and the payment screen. The order's status code
 * picks which progress-bar stage is colored and whether the cancel/pay row is shown, and two click
 * targets open a dialog that places a phone call.
 */
package com.raldarix.goutripservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.Login_ProcessResult;
import com.raldarix.goutripservice.entity.OrderDetail;
import com.raldarix.goutripservice.entity.OrderDetail_Order;
import com.raldarix.goutripservice.entity.OrderDetail_Order_OrderPerson;
import com.raldarix.goutripservice.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderDetailActivity extends Activity implements View.OnClickListener {

	private LinearLayout ll_back, ll_btn, ll_travellers_information, ll_canael_pay;
	private TextView tv_order_status, tv_base_name, tv_base_route_type, 
			tv_base_date_due, tv_base_date_use, tv_base_place_from, tv_base_place_back, tv_base_people_number,
			tv_expenses_basic, tv_expenses_adult, tv_expenses_children, tv_expenses_extras, tv_expenses_single_supplement, tv_expenses_premium,
			tv_due_company, tv_due_name, tv_due_tel, tv_nopay, tv_nogo, tv_over, tv_order_card;
	private Button btn_order_cancel, btn_order_pay;
	private View v_one_one, v_one_two, v_one_three,
			v_two_one, v_two_two, v_two_three, v_two_four,
			v_three_one, v_three_two;

	/**
	 * Read from the "orderId" extra and appended to the request URL without encoding; a missing
	 * extra makes string concatenation insert the text "null" into the query.
	 */
	private String orderId;
	
	/**
	 * Assigned only when a reply's status code is "200"; the pay button reads its route name,
	 * number, contact and start time.
	 */
	private OrderDetail_Order order_orderDetail;
	/**
	 * Raw JSON text of the traveller list, parsed here for counting and also passed unparsed to
	 * the traveller information screen.
	 */
	private String str_orderPersonList;
	/**
	 * Each count is reset at the start of every non-null reply, and each price keeps the last
	 * non-"null" price seen for that traveller type.
	 */
	private int num_adult = 0;
	private float price_adult = 0;
	private int num_children = 0;
	private float price_children = 0;
	private int single_supplement = 0;
	private int currentOrderStatus;//1代表待付款，2代表待出行，3代表已完成，4代表已取消

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById returns null until it
		// exists.
		setContentView(R.layout.activity_orderdetail);
		
		Intent intent = this.getIntent();
		orderId = intent.getStringExtra("orderId");
		
		initView();
	}

	private void initView() {
		ll_back = (LinearLayout) this.findViewById(R.id.ll_back);
		ll_btn = (LinearLayout)this.findViewById(R.id.ll_btn);
		ll_travellers_information = (LinearLayout) this.findViewById(R.id.ll_travellers_information);
		ll_canael_pay =  (LinearLayout) this.findViewById(R.id.ll_canael_pay);
		// Hidden by default; only toNoPayProgress makes the cancel/pay row visible, for status
		// "1".
		ll_canael_pay.setVisibility(View.GONE);
		
		tv_order_status = (TextView) this.findViewById(R.id.tv_order_status);
		tv_order_card=(TextView)this.findViewById(R.id.tv_order_card);
		tv_base_name = (TextView) this.findViewById(R.id.tv_base_name);
		tv_base_date_due = (TextView) this.findViewById(R.id.tv_base_date_due);
		tv_base_date_use = (TextView) this.findViewById(R.id.tv_base_date_use);
		tv_base_route_type = (TextView) this.findViewById(R.id.tv_base_route_type);
		tv_base_place_from = (TextView) this.findViewById(R.id.tv_base_place_from);
		tv_base_place_back = (TextView) this.findViewById(R.id.tv_base_place_back);
		tv_base_people_number = (TextView) this.findViewById(R.id.tv_base_people_number);
		tv_expenses_basic = (TextView) this.findViewById(R.id.tv_expenses_basic);
		tv_expenses_adult = (TextView) this.findViewById(R.id.tv_expenses_adult);
		tv_expenses_children = (TextView) this.findViewById(R.id.tv_expenses_children);
		tv_expenses_extras = (TextView) this.findViewById(R.id.tv_expenses_extras);
		tv_expenses_single_supplement = (TextView) this.findViewById(R.id.tv_expenses_single_supplement);
		tv_expenses_premium = (TextView) this.findViewById(R.id.tv_expenses_premium);
		tv_due_company = (TextView) this.findViewById(R.id.tv_due_company);
		tv_due_name = (TextView) this.findViewById(R.id.tv_due_name);
		tv_due_tel = (TextView) this.findViewById(R.id.tv_due_tel);
		
		btn_order_cancel = (Button) this.findViewById(R.id.btn_order_cancel);
		btn_order_pay = (Button) this.findViewById(R.id.btn_order_pay);
		
		ll_back.setOnClickListener(this);
		btn_order_cancel.setOnClickListener(this);
		btn_order_pay.setOnClickListener(this);
		ll_travellers_information.setOnClickListener(this);
		ll_btn.setOnClickListener(this);
		
		initPro();
		
	}

	/**
	 * Binds the three stage labels and the bar and dot segments of the progress indicator, which
	 * the status methods recolor.
	 */
	private void initPro() {
		tv_nopay = (TextView) this.findViewById(R.id.tv_nopay);
		tv_nogo = (TextView) this.findViewById(R.id.tv_nogo);
		tv_over = (TextView) this.findViewById(R.id.tv_over);
		
		v_one_one = findViewById(R.id.v_one_one);
		v_one_two = findViewById(R.id.v_one_two);
		v_one_three = findViewById(R.id.v_one_three);
		
		v_two_one = findViewById(R.id.v_two_one);
		v_two_two = findViewById(R.id.v_two_two);
		v_two_three = findViewById(R.id.v_two_three);
		v_two_four = findViewById(R.id.v_two_four);
		
		v_three_one = findViewById(R.id.v_three_one);
		v_three_two = findViewById(R.id.v_three_two);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Loading here rather than in onCreate refreshes the order each time the screen becomes
		// visible again, for example after returning from the payment screen.
		showData();
	}
	

	private void showData() {
		HttpUtils http = new HttpUtils();
		String url = Constant.INTERFACE_CONTINENT 
				+ Constant.ORDERDETAIL + "?orderId=" + orderId;
		System.out.println(url);
		http.send(HttpRequest.HttpMethod.GET, 
				url, 
				new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				ToastUtils.showToast(OrderDetailActivity.this, "网络请求失败");
			}
			@Override
			public void onSuccess(ResponseInfo<String> content) {
				String result = content.result;
				if(result==null){
					ToastUtils.showToast(OrderDetailActivity.this, "无数据，请检查网络是否连接！");
				}else{
					// Without this reset, every reload triggered by onStart would add the
					// travellers again on top of the previous counts.
					num_adult = 0;
					num_children = 0;
					//解析OrderDetail
					OrderDetail orderDetail = JsonPaser.getObjectDatas(OrderDetail.class, result);
					//解析ProcessResult
					Login_ProcessResult processResult = JsonPaser.getObjectDatas(Login_ProcessResult.class, orderDetail.getProcessResult());
					String statusCode = processResult.getStatusCode();
					// Only the exact string "200" counts as success; any other status code, or the
					// order object parsing to null, shows the same failure toast.
					if("200".equals(statusCode)){
						//解析OrderDetail_Order
						order_orderDetail = JsonPaser.getObjectDatas(OrderDetail_Order.class, orderDetail.getOrder());
						if(order_orderDetail==null){
							ToastUtils.showToast(OrderDetailActivity.this, "网络请求失败");
						}else{
							//tv_order_card
							tv_order_card.setText(order_orderDetail.getOrderNo());
							//订单状态
							if("1".equals(order_orderDetail.getStatus())){
								// Statuses "1" to "4" each call one styling method. Status "5" and
								// any other value leave the bar and the cancel/pay row in their
								// current state.
								toNoPayProgress();
							}else if("2".equals(order_orderDetail.getStatus())){
								toNoGOProgress();
							}else if("3".equals(order_orderDetail.getStatus())){
								toOverProgress();
							}else if("4".equals(order_orderDetail.getStatus())){
								toCancelProgress();
							}else if("5".equals(order_orderDetail.getStatus())){
								//不做处理
							}else{
								//什么也不用做
							}
							//线路
							tv_base_name.setText(order_orderDetail.getRouteName());
							//服务时间
							tv_base_date_due.setText(formatDateTime(order_orderDetail.getPlanTime()));
							//出游日期
							tv_base_date_use.setText(formatDate(order_orderDetail.getStartTime()));
							//tv_base_route_type
							tv_base_route_type.setText(order_orderDetail.getRouteType());
							//出发地
							tv_base_place_from.setText(order_orderDetail.getStartAddress());
							//返回地
							tv_base_place_back.setText(order_orderDetail.getReturnAddress());
							//输出游客信息
							str_orderPersonList = order_orderDetail.getOrderPersonList();
							List<OrderDetail_Order_OrderPerson> list_orderPerson = JsonPaser.getArrayDatas(OrderDetail_Order_OrderPerson.class, str_orderPersonList);
							// Type "1" counts as adult and "2" as child, while other types are
							// skipped. For example, two adults priced 100 and one child priced 50
							// display a total of ￥250.0, since the float sum prints with one
							// decimal.
							for(int i=0; i<list_orderPerson.size(); i++){
								OrderDetail_Order_OrderPerson orderPerson = list_orderPerson.get(i);
								String type = orderPerson.getType();
								if("1".equals(type)){
									num_adult++;
									// The parser can yield the literal text "null" for a price;
									// such a traveller is still counted but keeps the previously
									// held price, and Float.parseFloat throws
									// NumberFormatException on any other non-numeric text.
									if(!"null".equals(orderPerson.getPrice())){
										price_adult = Float.parseFloat(orderPerson.getPrice());
									}
								}else if("2".equals(type)){
									num_children++;
									if(!"null".equals(orderPerson.getPrice())){
										price_children = Float.parseFloat(orderPerson.getPrice());
									}
								}
								
							}
							//人数
							tv_base_people_number.setText(num_adult + "成人    " + num_children + "儿童");

							
							//费用总额
							tv_expenses_basic.setText("￥"+(num_adult * price_adult + num_children * price_children));
							
							//成人数量*价格					
							tv_expenses_adult.setText(num_adult + "成人*￥" + price_adult);
							//儿童数量*价格
							tv_expenses_children.setText(num_children + "儿童*￥" + price_children);
							
				            //加收金额费用	
							if("null".equals(order_orderDetail.getAddMoney())||order_orderDetail.getAddMoney()==null){
								// Both a real null and the text "null" show ￥0. Any other value is
								// shown as received and is not added to the total computed above.
								tv_expenses_extras.setText("￥0");
							}else{
								tv_expenses_extras.setText("￥"+order_orderDetail.getAddMoney());
							}
							
							//单房差费用
							tv_expenses_single_supplement.setText("￥0");
							
							//优惠费用
							tv_expenses_premium.setText("￥0");
							
							
							//tv_due_company					
							if(!"null".equals(order_orderDetail.getCompany())){
								// For the text "null", the view keeps whatever text it already
								// had.
								tv_due_company.setText(order_orderDetail.getCompany());
							}
							//联系人姓名
							tv_due_name.setText(order_orderDetail.getRealName());
							//联系人Telphone
							tv_due_tel.setText(order_orderDetail.getTel());
						}
					}else{
						ToastUtils.showToast(OrderDetailActivity.this, "网络请求失败");
					}
				}
			}});
	}

	/**
	 * 点击事件的效果
	 */
	@Override
	public void onClick(View v) {
		// The call dialog is opened by both ll_btn and btn_order_cancel.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_btn:
			Dialdialog();
			break;
		case R.id.ll_travellers_information:
			Intent intent = new Intent(this, TouristInformationActivity.class);
			// Passes the raw JSON, which is still null if no reply has been parsed yet.
			intent.putExtra("str_orderPersonList", str_orderPersonList);
			startActivity(intent);
			break;
		case R.id.btn_order_cancel:
			Dialdialog();
			break;
		case R.id.btn_order_pay:
			// Needs a loaded order_orderDetail, since its getters are called directly. The counts
			// and total are sent as strings, and the total uses the same formula as the on-screen
			// figure.
			Intent intent_order = new Intent(this, OrderPayActivity.class);
			// A fixed tag telling the payment screen which screen launched it.
			intent_order.putExtra("from", "fromOrderDetailActivity");	
			//order_name
			intent_order.putExtra("order_name", order_orderDetail.getRouteName());	
			//order_number
			intent_order.putExtra("order_number", order_orderDetail.getOrderNo());
			//order_contacts
			intent_order.putExtra("order_contacts", order_orderDetail.getRealName());		
			//order_phone
			intent_order.putExtra("order_phone", order_orderDetail.getTel());		
			//order_start_time
			intent_order.putExtra("order_start_time", order_orderDetail.getStartTime());		
			//order_num_adult
			intent_order.putExtra("order_num_adult", num_adult + "");
			//order_num_child
			intent_order.putExtra("order_num_child", num_children + "");
			//price_total
			intent_order.putExtra("price_total", num_adult * price_adult + num_children * price_children + "");
			startActivity(intent_order);
			break;
		}
	}
	
	/**
	 * 拨打电话
	 */
	public void Dialdialog() {
		// The dialog is not cancelable, so only its two buttons close it. Confirming starts
		// ACTION_CALL, which dials right away without the dialer's confirmation step and needs the
		// CALL_PHONE permission.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle("拨打电话")
				.setMessage("4001234567")
				// 设置内容
				.setPositiveButton("确定",// 设置确定按钮
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The progress dialog is shown and then dismissed as soon as
								// startActivity returns, on the same click.
								ProgressDialog progress = ProgressDialog.show(
										OrderDetailActivity.this, null, "请稍候...",
										true, true);
								progress.show();
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:4001234567"));
								startActivity(intent);
								progress.dismiss();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();

		// The gravity must be set on the created dialog's window before show for the centered
		// position to apply.
		dialog.getWindow().setGravity(Gravity.CENTER);// 设置对话框的显示位置
		dialog.show();
	}
	
	/**
	 *  已取消订单进度条表示,第一段变灰
	 */
	private void toCancelProgress() {
		// Grays the first stage's line, dot and the pending-payment label, marking the order as
		// stopped at its first step.
		tv_order_status.setText("已取消");
		
		v_one_one.setBackgroundResource(R.drawable.layerlist_oval_gray_2);
		v_one_two.setBackgroundResource(R.color.setting_gray_text_color);
		v_one_three.setBackgroundResource(R.drawable.shape_oval_gray);

		tv_nopay.setTextColor(getResources().getColor(R.color.setting_gray_text_color));
		
		ll_canael_pay.setVisibility(View.GONE);
	}
	@SuppressLint("ResourceAsColor")
	private void toNoPayProgress() {
		// Only sets the status text and reveals the cancel/pay row; the bar keeps its layout
		// colors, with the first stage as the current one.
		tv_order_status.setText("待付款");
		
		ll_canael_pay.setVisibility(View.VISIBLE);
	}
	/**
	 * Colors the second stage blue and hides the cancel/pay row, since the order is already paid.
	 */
	private void toNoGOProgress() {
		tv_order_status.setText("待出行");
		
		v_two_one.setBackgroundResource(R.color.dark_blue);
		v_two_two.setBackgroundResource(R.drawable.layerlist_oval_blue_2);
		v_two_three.setBackgroundResource(R.color.dark_blue);
		v_two_four.setBackgroundResource(R.drawable.shape_oval_blue);

		tv_nogo.setTextColor(getResources().getColor(R.color.dark_blue));
		
		ll_canael_pay.setVisibility(View.GONE);
	}
	/**
	 * Colors both the second and third stages, because a completed order has also passed the
	 * awaiting-departure stage.
	 */
	private void toOverProgress() {
		tv_order_status.setText("已完成");
		
		v_two_one.setBackgroundResource(R.color.dark_blue);
		v_two_two.setBackgroundResource(R.drawable.layerlist_oval_blue_2);
		v_two_three.setBackgroundResource(R.color.dark_blue);
		v_two_four.setBackgroundResource(R.drawable.shape_oval_blue);

		tv_nogo.setTextColor(getResources().getColor(R.color.dark_blue));
		
		v_three_one.setBackgroundResource(R.color.dark_blue);
		v_three_two.setBackgroundResource(R.drawable.layerlist_oval_blue_2);
		
		tv_over.setTextColor(getResources().getColor(R.color.dark_blue));
		

		ll_canael_pay.setVisibility(View.GONE);
	}
	/**
	 * Treats the string as epoch milliseconds and formats it in the device's default time zone, so
	 * "0" gives "1970-01-01 00:00" under UTC. Null or non-numeric input throws
	 * NumberFormatException.
	 */
	private String formatDateTime(String str_longdate) {
		long date_long = Long.parseLong(str_longdate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(new Date(date_long));
	}
	/**
	 * Same conversion as formatDateTime, but without the time, so "0" gives "1970-01-01" under
	 * UTC.
	 */
	private String formatDate(String str_longdate) {
		long date_long = Long.parseLong(str_longdate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(date_long));
	}
}

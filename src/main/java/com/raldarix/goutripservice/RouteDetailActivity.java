/*
 * Shows one tour route, identified by the "routeId" extra, as a page of native header views plus
 * four embedded web sections, and sends the user on to the calendar screen to book. onCreate reads
 * the id, binds the views, then starts a chain of three GET requests: the image list, then the
 * base route data, then the daily price list, each issued only from the previous one's success
 * callback. The four WebViews load server pages in parallel, and each reveals its container layout
 * when its page finishes. The routeId, routeName and the price lists are shared between these
 * callbacks and the click handler.
 */
package com.raldarix.goutripservice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.adapter.GroupDateGridViewAdapter;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.ActionItem;
import com.raldarix.goutripservice.entity.ImageList;
import com.raldarix.goutripservice.entity.PriceDaily;
import com.raldarix.goutripservice.entity.PriceDailyList;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.entity.Route;
import com.raldarix.goutripservice.entity.RouteDetail;
import com.raldarix.goutripservice.entity.RouteImage;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.MyGridView;
import com.raldarix.goutripservice.widget.RouteImageViewPager;
import com.raldarix.goutripservice.widget.TitlePopup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the click listener, so every tappable view is dispatched by view id in
 * onClick.
 */
public class RouteDetailActivity extends Activity implements View.OnClickListener{

	/**
	 * Holds the launching intent; read once in getIntents.
	 */
	private Intent intent=null;
	 private LinearLayout ll_routedatil_back;
	 private ImageView iv_share;
	 /**
	  * Appended to every request URL; if the extra is absent this is null and string concatenation
	  * puts the text "null" into the URLs.
	  */
	 private String routeId;
	/*
	 *标题
	 */
	 private TextView tv_route_name;
	/*
	 *价格
	 */
	 private TextView tv_route_detail_price;
	/*
	 *产品详情
	 */
	 private RelativeLayout rl_webview_product_detail;
	/*
	 *更多特色
	 */
	 private RelativeLayout rl_more_feature;
	/*
	 *费用说明
	 */
	 private RelativeLayout rl_cost_explain;
	/*
	 *计划安排
	 */
	 private RelativeLayout rl_schedule;
	 private TextView tv_product_detail;
	 private TextView tv_more_feature;
	 private TextView tv_cost_explain;
	 private TextView tv_schedule;
	 private MyGridView gridview_time;
	 private Button bt_booking;
	 //电话
	 private LinearLayout ll_telphone;
	 private LinearLayout ll_start_schedule;
 
	 private LinearLayout ll_gv;
	/*
	 * 展示滚动图片的viewPager
	 */
	private ViewPager viewPager;
	/**
	 *<strong>功能描述:</strong>
	 *<br>指示器
	 */
	private LinearLayout indicator;
	/**
	 * Rebuilt each time a departure passes the filter in the price-list callback.
	 */
	private GroupDateGridViewAdapter groupdate_gv_adapter;
	/**
	 *<strong>功能描述:</strong>
	 *<br>旅游线路名称
	 */
	private String routeName;
	/**
	 *<strong>功能描述:</strong>
	 *<br>分享
	 */
	private TitlePopup titlePopup;
	/**
	 *<strong>功能描述:</strong>
	 *<br>线路轮播
	 */
	private List<ImageList> imageList;
	/**
	 *<strong>功能描述:</strong>
	 *<br>出发日期
	 */
	private PriceDaily pricedaliy;
	/**
	 *<strong>功能描述:</strong>
	 *<br>出发日期
	 */
	private List<PriceDailyList> priceDailyList = new ArrayList<PriceDailyList>();
	/**
	 *<strong>功能描述:</strong>
	 *<br>出发日期
	 */
	private List<PriceDailyList> priceDailyListdata = new ArrayList<PriceDailyList>();	
	/**
	 * The order matters: routeId must be read before any URL is built, and the views must be bound
	 * before the async callbacks and WebViews write to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The booking and start-schedule listeners are not attached here; they are attached only
		// after the base route data loads successfully.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_route_detail);
		getIntents();
		initView();
		showData();
		setListener();
		wvgetdata(R.id.webview_product_detail, 1);
		wvgetdata(R.id.webview_more_feature, 2);
		wvgetdata(R.id.webview_cost_explain, 3);
		wvgetdata(R.id.webview_schedule, 4);
		
	}
	
	/**
	 *<strong>功能描述:</strong>
	 *<br>获取传入的线路ID
	 */
	private void getIntents(){
		// Reads the extra that every later request URL depends on.
		intent = getIntent();
		routeId = intent.getStringExtra("routeId");
		
	}
	/**
	 *<strong>功能描述:</strong>
	 *<br>实例化
	 */
	private void initView(){
		
		// Binds every view field; must run after setContentView, or findViewById returns null.
		ll_routedatil_back=(LinearLayout) findViewById(R.id.ll_routedatil_back);
		iv_share=(ImageView) findViewById(R.id.iv_share);
		ll_start_schedule = (LinearLayout) findViewById(R.id.ll_start_schedule);
		ll_gv = (LinearLayout) findViewById(R.id.ll_gv);
		// The popup menu is sized to wrap its content; addData fills it with its entries.
		titlePopup = new TitlePopup(this, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		addData();
		viewPager=(ViewPager) findViewById(R.id.viewpager);
		indicator=(LinearLayout) findViewById(R.id.indicatorLayouts);
		//旅游线路名称
		tv_route_name = (TextView) findViewById(R.id.tv_route_name);
		//价格
		tv_route_detail_price = (TextView) findViewById(R.id.tv_route_detail_price);
		// 产品详情
		rl_webview_product_detail = (RelativeLayout) findViewById(R.id.rl_webview_product_detail);
		// 更多特色
		rl_more_feature = (RelativeLayout) findViewById(R.id.rl_more_feature);
		// 费用说明
		rl_cost_explain = (RelativeLayout) findViewById(R.id.rl_cost_explain);
		// 计划安排
		rl_schedule = (RelativeLayout) findViewById(R.id.rl_schedule);
		
		//产品详情
		tv_product_detail = (TextView) findViewById(R.id.tv_product_detail);
		//更多特色
		tv_more_feature = (TextView) findViewById(R.id.tv_more_feature);
		//费用说明
		tv_cost_explain = (TextView) findViewById(R.id.tv_cost_explain);
		tv_schedule = (TextView) findViewById(R.id.tv_schedule);
		//出发日期
		gridview_time = (MyGridView) findViewById(R.id.gridview_time);
		//立即预订
		bt_booking = (Button) findViewById(R.id.bt_booking);
		//电话
		ll_telphone = (LinearLayout) findViewById(R.id.ll_telphone);
		
		// The listener only runs requestDisallowInterceptTouchEvent on the pager for down, move
		// and up events. This asks its parent views not to take over the gesture, so a scrolling
		// parent does not steal horizontal swipes between images.
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			 public boolean onTouch(View v, MotionEvent event) {
				 PointF downP = new PointF();   
				 PointF curP = new PointF(); 
			    int act = event.getAction();
			    if (act == MotionEvent.ACTION_DOWN || act == MotionEvent.ACTION_MOVE || act == MotionEvent.ACTION_UP) {
			     ((ViewGroup) v).requestDisallowInterceptTouchEvent(true);
			     if (downP.x == curP.x && downP.y == curP.y) {
			     }
			    }
			    // 此处必须返回false，否则OnClickListener获取不到监听
			    return false;
			  }
			 });
	}
	/**
	 *<strong>功能描述:</strong>
	 *<br>WEBVIEW加载里面的信息
	 */
	private void wvgetdata(int rid, int type) {
		  WebView mWebView;  
	        mWebView = (WebView) findViewById(rid);  
	        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块  
	        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块  
	        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);//滚动条的风格，不给滚动条留空间，滚动条覆盖在网页上  
	        WebSettings webSettings = mWebView.getSettings();  
            // JavaScript is enabled for the loaded page; the cache is off, so every load goes back
            // to the server.
            webSettings.setJavaScriptEnabled(true);  
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存 
            webSettings.setBlockNetworkImage(true); // 把图片加载放在最后来加载渲染
            // Returning true consumes the long press, so the WebView's default long-press handling
            // such as text selection never starts.
            mWebView.setOnLongClickListener(new View.OnLongClickListener() {  
                @Override    
                public boolean onLongClick(View v) {  
                    return true;  
                }  
            });  
            // Links are loaded inside the same WebView rather than handed to an external browser,
            // because returning true tells the framework the URL is handled here.
            mWebView.setWebViewClient(new WebViewClient(){           
                @Override     
                public boolean shouldOverrideUrlLoading(WebView view, String url) { 
                	super.shouldOverrideUrlLoading(view, url);
                	view.loadUrl(url);
                    return true;  
                }  
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                	super.onPageStarted(view, url, favicon);
                }
                @Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// This reverses the image block set before loading, so text renders first and
					// images then load.
					webSettings.setBlockNetworkImage(false); // 页面加载完成后再加载图片
					//产品详情
					if(R.id.webview_product_detail == view.getId()){
						rl_webview_product_detail.setVisibility(View.VISIBLE);
					}
					//更多特色
					if(R.id.webview_more_feature == view.getId()){
						rl_more_feature.setVisibility(View.VISIBLE);
					}
					//费用说明
					if(R.id.webview_cost_explain == view.getId()){
						rl_cost_explain.setVisibility(View.VISIBLE);
					}
					//计划安排
					if(R.id.webview_schedule == view.getId()){
						rl_schedule.setVisibility(View.VISIBLE);
					}
				}
            });
            //产品详情
    		if(type == 1){
    			mWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeTravelDetail.jhtml?routeId="+routeId);
    		}
    		//更多特色
    		if(type == 2){
    			mWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeProductFeature.jhtml?routeId="+routeId);
    		}
    		//费用说明
    		if(type == 3){
    			mWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeCost.jhtml?routeId="+routeId);
    		}
    		//计划安排
    		if(type == 4){
    			mWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeBookingInfo.jhtml?routeId="+routeId);
    		}
	}
	
	/**
	 *<strong>功能描述:</strong>
	 *<br>实现监听
	 */
	private void setListener(){
		ll_routedatil_back.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		//产品详情
		tv_product_detail.setOnClickListener(this);
		tv_more_feature.setOnClickListener(this);
		tv_cost_explain.setOnClickListener(this);
		tv_schedule.setOnClickListener(this);
		ll_telphone.setOnClickListener(this);
	}
	
	
	/**
	 *<strong>功能描述:</strong>
	 *<br>按钮响应事件
	 */
	public void onClick(View v) {
			switch (v.getId()) {
			//返回
			case R.id.ll_routedatil_back:
				finish();
				break;
			case R.id.ll_start_schedule:
				// This tests the raw price list from the server, not the filtered
				// priceDailyListdata shown in the grid. It starts empty, so before the price list
				// arrives the toast is shown instead.
				if(priceDailyList.size() > 0 ){
					Intent intent_start_schedule = new Intent(RouteDetailActivity.this,CalendarActivity.class);
					intent_start_schedule.putExtra("routeId", routeId);
					intent_start_schedule.putExtra("routeName", routeName);
					startActivity(intent_start_schedule);
				}else{
					ToastUtils.showToast(RouteDetailActivity.this, "暂无出发团期");
				}
				
				break;
			//产品详情
			case R.id.tv_product_detail:
				showWebView(1);
				break;
			case R.id.tv_more_feature:
				showWebView(2);
				break;
			case R.id.tv_cost_explain:
				showWebView(3);
				break;
			case R.id.tv_schedule:
				showWebView(4);
				break;
			case R.id.ll_telphone:

				// The dialog is not cancelable by back or outside taps, so only its two buttons
				// close it.
				AlertDialog dialog = new AlertDialog.Builder(RouteDetailActivity.this).setCancelable(false)
						.setTitle("拨打电话").setMessage("4000000000")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										// The progress dialog is shown and dismissed within the
										// same click callback, around the ACTION_CALL intent that
										// starts the system dialer.
										ProgressDialog	progress = ProgressDialog.show(RouteDetailActivity.this, null, "请稍候...", true, true);
										progress.show();
											// 拨号：激活系统的拨号组件
											Intent intent = new Intent(
													Intent.ACTION_CALL, Uri.parse("tel:"+"4000000000"));
											startActivity(intent);
										progress.dismiss();
									}
								})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();// 创建对话框
				dialog.getWindow().setGravity(Gravity.CENTER);
				dialog.show();// 显示对话框

				break;
			//立即预订
			case R.id.bt_booking:
				// Same gate and same destination as the start-schedule row: CalendarActivity
				// receives routeId and routeName.
				if(priceDailyList.size() > 0){
					Intent intent_booking = new Intent(RouteDetailActivity.this,CalendarActivity.class);
					intent_booking.putExtra("routeId", routeId);
					intent_booking.putExtra("routeName", routeName);
					startActivity(intent_booking);
				}else{
					ToastUtils.showToast(RouteDetailActivity.this, "暂无出发团期");
				}
				
				break;
			case R.id.iv_share:
				titlePopup.show(v);
				break;
			default:
				break;
			}
			
	}
	
	
	/**
	 *<strong>功能描述:</strong>
	 *<br>分享
	 */
	private void addData() {
		titlePopup.addAction(new ActionItem(RouteDetailActivity.this, "目的地", R.drawable.destination_icon_checked));
		titlePopup.addAction(new ActionItem(RouteDetailActivity.this, "我的", R.drawable.myself_icon_checked));
		titlePopup.addAction(new ActionItem(RouteDetailActivity.this, "分享", R.drawable.myself_icon_checked));
	}
	
	/**
	 *<strong>功能描述:</strong>
	 *<br>显示数据
	 */
	private void showData() {
		final HttpUtils http=new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET,Constant.INTERFACE_CONTINENT+"/route/imageList.json?routeId="+routeId, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(RouteDetailActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> content) {
				//返回处理结果
				String resultcontent=content.result;
				if (resultcontent == null) {
					Toast.makeText(RouteDetailActivity.this,"无数据，请检查网络是否连接！",Toast.LENGTH_SHORT).show();
				}else {
					// The response wraps a nested processResult JSON string, which is parsed a
					// second time to read the status code and description.
					RouteImage routeImage=JsonPaser.getObjectDatas(RouteImage.class,resultcontent);
					ProcessResult processResult=JsonPaser.getObjectDatas(ProcessResult.class,routeImage.getProcessResult());
					String statuscode=processResult.getStatusCode();
					String statusdescription=processResult.getStatusDescription();
					if("200".equals(statuscode)){
						//首页轮播数据
						imageList = JsonPaser.getArrayDatas(ImageList.class, routeImage.getImageList());
						if(imageList!=null&&imageList.size()>0){
							// The pager helper is only created when at least one image came back;
							// otherwise the pager stays empty.
							new RouteImageViewPager(RouteDetailActivity.this, viewPager, imageList, indicator);
						}	
						showBaseData();
					}else {
						ToastUtils.showToast(RouteDetailActivity.this,statusdescription);
						
					}
				}
			}
			
			// Step two: loads the route's name and adult price, then enables booking and requests
			// the departure dates.
			private void showBaseData() {
				final HttpUtils http=new HttpUtils();
				
				// A number from 0 to 9999 is appended as a bare query term, so repeated requests
				// for the same route usually use different URLs.
				int random = (int)(Math.random()*10000);
				System.out.println(Constant.INTERFACE_CONTINENT+"/route/base.json?id="+routeId+"&"+random);
				http.send(HttpRequest.HttpMethod.GET,Constant.INTERFACE_CONTINENT+"/route/base.json?id="+routeId+"&"+random, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String message) {
						Toast.makeText(RouteDetailActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						//返回处理结果
						String resultcontent=content.result;
						// Unlike step one, there is no null check on the result before parsing.
						Route route=JsonPaser.getObjectDatas(Route.class,resultcontent);
						ProcessResult processResult=JsonPaser.getObjectDatas(ProcessResult.class,route.getProcessResult());
						String statuscode=processResult.getStatusCode();
						String statusdescription=processResult.getStatusDescription();
						if("200".equals(statuscode)){
							RouteDetail routeDetail = JsonPaser.getObjectDatas(RouteDetail.class, route.getRoute());
							// Stored in the field because both the calendar intents and the date
							// grid adapter need the name later.
							routeName = routeDetail.getRouteName();
							tv_route_name.setText(routeName);
							tv_route_detail_price.setText(routeDetail.getAdultPrice()+"元/人");
							
							// Booking becomes clickable only here, once the route name is known.
							ll_start_schedule.setOnClickListener(RouteDetailActivity.this);
							bt_booking.setOnClickListener(RouteDetailActivity.this);
							showGroupDate();
						}else {
							ToastUtils.showToast(RouteDetailActivity.this,statusdescription);
							
						}
					}

					// Step three: loads daily prices and fills the grid with the departures that
					// can still be booked.
					private void showGroupDate() {
						final HttpUtils http=new HttpUtils();
						http.send(HttpRequest.HttpMethod.GET,Constant.INTERFACE_CONTINENT+"/route/priceDailyList.json?routeId="+routeId, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException exception, String message) {
								Toast.makeText(RouteDetailActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> content) {
								//返回处理结果
								String resultcontent=content.result;
								Route route=JsonPaser.getObjectDatas(Route.class,resultcontent);
								ProcessResult processResult=JsonPaser.getObjectDatas(ProcessResult.class,route.getProcessResult());
								String statuscode=processResult.getStatusCode();
								String statusdescription=processResult.getStatusDescription();
								if("200".equals(statuscode)){
									// The same raw response is parsed twice: first as Route to
									// read the status, then as PriceDaily to reach the list.
									pricedaliy=JsonPaser.getObjectDatas(PriceDaily.class, resultcontent);
									priceDailyList=JsonPaser.getArrayDatas(PriceDailyList.class,pricedaliy.getPriceDailyList());
									if(priceDailyList!=null&&priceDailyList.size()>0){
										gridview_time.setVisibility(View.VISIBLE);
										for (int i = 0; i < priceDailyList.size(); i++) {
											String date = priceDailyList.get(i).getDate();
											String minday = priceDailyList.get(i).getMinDay();
											// A missing, "null" or empty minDay means no lead
											// time, so the cutoff is the departure day itself.
											if(minday == null || "null".equals(minday) || "".equals(minday)){
												minday = "0";
											}
											// 最晚报名日期 = 出发日期 - 提前天数
											Calendar cutoffCalendar = Calendar.getInstance();
											// The date is epoch milliseconds sent as a string; a
											// non-numeric value throws NumberFormatException here.
											cutoffCalendar.setTimeInMillis(Long.valueOf(date));
											// Departure and today are both truncated to local
											// midnight so the comparison counts whole days. For
											// example, departure on the 10th with minDay "3" gives
											// a cutoff of the 7th at 00:00. The date is offered
											// when viewed on the 7th, but not on the 8th.
											cutoffCalendar.set(Calendar.HOUR_OF_DAY, 0);
											cutoffCalendar.set(Calendar.MINUTE, 0);
											cutoffCalendar.set(Calendar.SECOND, 0);
											cutoffCalendar.set(Calendar.MILLISECOND, 0);
											cutoffCalendar.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(minday));
											Date cutoffDate = cutoffCalendar.getTime();
											Date curDate = new Date(System.currentTimeMillis());
											Calendar todayCalendar = Calendar.getInstance();
											todayCalendar.setTime(curDate);
											todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
											todayCalendar.set(Calendar.MINUTE, 0);
											todayCalendar.set(Calendar.SECOND, 0);
											todayCalendar.set(Calendar.MILLISECOND, 0);
											// Both conditions must hold: today is on or before the
											// cutoff, and adultRemain parses to a positive count.
											// A non-numeric adultRemain throws
											// NumberFormatException.
											if(todayCalendar.getTime().compareTo(cutoffDate) <=0 && (Integer.parseInt(priceDailyList.get(i).getAdultRemain()) > 0) ){
												// Only date and routeId are copied into the entries
												// handed to the grid adapter.
												PriceDailyList list = new PriceDailyList();
												list.setDate(priceDailyList.get(i).getDate());
												list.setRouteId(priceDailyList.get(i).getRouteId());
												priceDailyListdata.add(list);
												// The adapter is rebuilt and reset after each
												// accepted date; the final one holds every accepted
												// entry.
												groupdate_gv_adapter = new GroupDateGridViewAdapter(routeName,priceDailyListdata, RouteDetailActivity.this);
												
												
												
												gridview_time.setAdapter(groupdate_gv_adapter);
											}
										}
									}
								}else {
									ToastUtils.showToast(RouteDetailActivity.this,statusdescription);
									
								}
							}
							
						});
					}

				});
			}

		});
	}
	
	
	/**
	 * Opens a full-screen popup with a WebView for one section, using the same type codes as
	 * wvgetdata. Type 1 loads the day-by-day variant of the product detail page. Each call
	 * inflates a new popup.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void showWebView(int type){
		 View view = LayoutInflater.from(this).inflate(R.layout.webview_route_detail, null);
	        // Focusable so the popup receives key and touch input while it is open.
	        final PopupWindow mWindow = new PopupWindow(view);
	        mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
	        mWindow.setFocusable(true);
	        // 外部可点击
	        // 注意  要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
	        mWindow.setAnimationStyle(R.style.style_change_country);
	        // A fully transparent background keeps the page behind visible while still giving the
	        // popup the background it needs for outside-touch handling.
	        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			
			// The anchor view only supplies the window token; with CENTER gravity and zero offsets
			// the popup is centered on screen regardless of which anchor is used.
			if(type == 1){
	        mWindow.showAtLocation(tv_product_detail,Gravity.CENTER, 0,0);
	        
			}
			if(type == 2){
				mWindow.showAtLocation(tv_more_feature,Gravity.CENTER, 0,0);
			}
			if(type == 3){
				mWindow.showAtLocation(tv_cost_explain,Gravity.CENTER, 0,0);
			}
			if(type == 4){
				mWindow.showAtLocation(tv_schedule,Gravity.CENTER, 0,0);
			}
	        
			
	        // This outer layout acts as the close area: tapping it dismisses the popup.
	        RelativeLayout rl_webview_out = (RelativeLayout) view.findViewById(R.id.rl_webview_pick_up);
			WebView popupWebView;  
			popupWebView = (WebView) view.findViewById(R.id.webview_detail);
			popupWebView.setHorizontalScrollBarEnabled(false); // 水平不显示小方块
			popupWebView.setVerticalScrollBarEnabled(false); // 垂直不显示小方块
			popupWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条的风格，不给滚动条留空间，滚动条覆盖在网页上
			WebSettings webSettings = popupWebView.getSettings();  
            webSettings.setJavaScriptEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 关闭webview中缓存
            // Unlike the inline sections, images are not deferred here.
            webSettings.setBlockNetworkImage(false);
            // Consumes long presses, as in wvgetdata.
            popupWebView.setOnLongClickListener(new View.OnLongClickListener() {  
            	@Override
				public boolean onLongClick(View v) {
					return true;
				}
            });
    		// No WebViewClient is set on this view.
    		if(type==1){
    			popupWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeTravelDetailWithDayTime.jhtml?routeId="+routeId);
    		}else if(type==2){
    			popupWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeProductFeature.jhtml?routeId="+routeId);
    		}else if(type==3){
    			popupWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeCost.jhtml?routeId="+routeId);
    		}else if(type==4){
    			popupWebView.loadUrl(Constant.INTERFACE_CONTINENT+"/route/routeBookingInfo.jhtml?routeId="+routeId);
    		}
    		// mWindow is captured here, which is why it is declared final.
    		rl_webview_out.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				mWindow.dismiss();
    			}
    		});
	}
}

/*
 * Shows a route's daily prices as swipeable month calendars, lets the user pick a date and adult
 * and child counts, and passes the choice to the order form. onCreate reads routeId and routeName
 * from the intent, binds views and listeners, then requests the price list. The success callback
 * parses the list and builds one PriceCalendar per month. Picking a day calls OnSelected, which
 * stores that day's id, prices and remaining tickets in fields. The count buttons, priceTotal and
 * the next button all read those fields, and until a day is picked str_price is null and those
 * buttons only show a prompt.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.PriceDaily;
import com.raldarix.goutripservice.entity.PriceDailyList;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.util.ScreenTool;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.PriceCalendar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 日历
 * 
 */
public class CalendarActivity extends Activity implements View.OnClickListener,
		PriceCalendar.OnSelectedListener {
	/**
	 * Hidden until the price request returns a non-empty list, so the count and total controls
	 * stay hidden until there are dates to pick.
	 */
	private ScrollView rl_scrollview;
	/**
	 * Shared formatter that turns a month key in yyyy-MM form plus "-01" into that month's first
	 * day, and formats the selected day sent on as base_date_use.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.CHINA);
	/**
	 * One PriceCalendar view per month, in the order months first appear in the response; the
	 * pager adapter serves these same views.
	 */
	private ArrayList<PriceCalendar> priceCalendars = new ArrayList<PriceCalendar>();
	private ViewPager viewPager;
	private LinearLayout left;
	private LinearLayout right;
	private LinearLayout ll_calendar_back;
	private LinearLayout linearlayout_child;
	private String routeId;
	private String routeName;// 线路名
	/**
	 * Adult price of the selected day; null means no day has been picked yet, which every count
	 * button and the next button check first.
	 */
	private String str_price = null;
	/**
	 * Selected day in yyyy-MM-dd form; buildPriceCalendars declares a local of the same name that
	 * shadows this field.
	 */
	private String dateStr = null;
	private String str_dailyPriceId;
	private String childPrice;
	private String str_amount;// 余票
	private ImageButton adult_jian, adult_add, child_jian, child_add;
	private TextView tv_adult, tv_child, total_money;
	private TextView tv_adultPrice, tv_childPrice;
	private int curAdultCount = 1;// 默认成人人数
	private int curChildCount = 0;// 默认儿童人数
	private PriceDaily pricedaliy;
	private List<PriceDailyList> priceDailyList;
	/**
	 * This and the four month lists below are parallel, so index i holds a day-of-month to value
	 * map for the month at index i of dateList in buildPriceCalendars.
	 */
	private List<Map<Integer, String>> dailyPriceIdList;
	private Button btn_calendar_next;
	private Intent intent = null;
	private PriceCalendar selectedCalendar;
	private List<Map<Integer, String>> priceList;// 日历上的成人价格
	private List<Map<Integer, String>> amountList;// 日历上的余票
	private List<Map<Integer, String>> childpriceList;// 日历上的儿童价格
	private List<Map<Integer, String>> roompriceList;// 日历上的房差
	/**
	 * Last computed total, sent to the order screen as price_total and reset to one adult's price
	 * on each new selection.
	 */
	private float sumMoney;
	private String str_roomprice;

	/**
	 * getIntents must run before showData because the request URL uses routeId, and initView must
	 * run before setListener because the listeners attach to the views it finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_calendar);
		getIntents();
		initView();
		setListener();
		showData();
	}

	private void initView() {
		ll_calendar_back = (LinearLayout) findViewById(R.id.ll_calendar_back);
		rl_scrollview = (ScrollView) findViewById(R.id.rl_scrollview);
		rl_scrollview.setVisibility(View.INVISIBLE);
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		viewPager = (ViewPager) findViewById(R.id.viewPager);

		adult_jian = (ImageButton) findViewById(R.id.adult_jian);
		adult_add = (ImageButton) findViewById(R.id.adult_add);
		child_jian = (ImageButton) findViewById(R.id.child_jian);
		child_add = (ImageButton) findViewById(R.id.child_add);

		tv_adult = (TextView) findViewById(R.id.tv_adult);
		tv_child = (TextView) findViewById(R.id.tv_child);

		tv_adult.setText(curAdultCount + "");
		tv_child.setText(curChildCount + "");

		// Both minus buttons start with the disabled look because counts begin at their minimums
		// of one adult and zero children.
		adult_jian.setBackgroundResource(R.drawable.ib_notdata_jian);
		child_jian.setBackgroundResource(R.drawable.ib_notdata_jian);

		total_money = (TextView) findViewById(R.id.tv_calendar_total);

		linearlayout_child = (LinearLayout) findViewById(R.id.linearlayout_child);
		tv_adultPrice = (TextView) findViewById(R.id.tv_adultPrice);
		tv_childPrice = (TextView) findViewById(R.id.tv_childPrice);
		btn_calendar_next = (Button) findViewById(R.id.btn_calendar_next);
	}

	private void getIntents() {
		intent = getIntent();
		routeId = intent.getStringExtra("routeId");
		routeName = intent.getStringExtra("routeName");
	}

	private void setListener() {
		ll_calendar_back.setOnClickListener(this);
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		adult_jian.setOnClickListener(this);
		adult_add.setOnClickListener(this);
		child_jian.setOnClickListener(this);
		child_add.setOnClickListener(this);
		btn_calendar_next.setOnClickListener(this);
	}

	/**
	 * Fetches every daily price for routeId with an asynchronous GET, so the calendars do not
	 * exist yet when onCreate returns.
	 */
	private void showData() {
		HttpUtils http = new HttpUtils();
		System.out.println(Constant.INTERFACE_CONTINENT
				+ "/route/priceDailyList.json?routeId=" + routeId);
		http.send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT
				+ "/route/priceDailyList.json?routeId=" + routeId,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String result_content = content.result;
						if (result_content != null) {
							// The response carries processResult and priceDailyList as nested JSON
							// strings, so each is parsed again on its own.
							pricedaliy = JsonPaser.getObjectDatas(
									PriceDaily.class, result_content);
							ProcessResult processResult = JsonPaser
									.getObjectDatas(ProcessResult.class,
											pricedaliy.getProcessResult());
							String statuscode = processResult.getStatusCode();
							String statusdescription = processResult
									.getStatusDescription();
							// Only status "200" builds the calendars; any other code hides the
							// content and shows the server's description.
							if (("200").equals(statuscode)) {
								priceDailyList = JsonPaser.getArrayDatas(
										PriceDailyList.class,
										pricedaliy.getPriceDailyList());
								// A missing or empty list leaves the content hidden without any
								// message.
								if (priceDailyList != null
										&& priceDailyList.size() > 0) {
									rl_scrollview.setVisibility(View.VISIBLE);
									buildPriceCalendars();
									left.setVisibility(View.VISIBLE);
									right.setVisibility(View.VISIBLE);
								} else {
									rl_scrollview.setVisibility(View.INVISIBLE);
								}
							} else {
								rl_scrollview.setVisibility(View.INVISIBLE);
								ToastUtils.showToast(CalendarActivity.this,
										statusdescription);
							}
						} else {
							rl_scrollview.setVisibility(View.INVISIBLE);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On failure only a toast appears, and the content stays hidden as
						// initView left it.
						ToastUtils.showToast(getApplicationContext(),
								"网络数据请求失败");
					}
				});
	}

	/**
	 * Groups the bookable days by month and builds one calendar view per month. Each entry's
	 * millisecond date is formatted as yyyy-MM-dd. The part before the last dash becomes the month
	 * key and the number after it becomes the day key. Id, adult price, remaining tickets, child
	 * price and room price go into five maps at the same month index.
	 */
	public void buildPriceCalendars() {
		List<String> dateList = new ArrayList<String>();
		dailyPriceIdList = new ArrayList<Map<Integer, String>>();
		priceList = new ArrayList<Map<Integer, String>>();
		amountList = new ArrayList<Map<Integer, String>>();
		childpriceList = new ArrayList<Map<Integer, String>>();
		roompriceList = new ArrayList<Map<Integer, String>>();
		for (int i = 0; i < priceDailyList.size(); i++) {
			String date = priceDailyList.get(i).getDate();
			// The date field holds epoch milliseconds as text, and a non-numeric value makes
			// parseLong throw NumberFormatException.
			Long l_date = Long.parseLong(date);
			Date d_date = new Date(l_date);
			SimpleDateFormat simpledate = new SimpleDateFormat("yyyy-MM-dd");
			String dateStr = simpledate.format(d_date);
			System.out.println("dateStr:" + dateStr);
			// A missing, empty or literal "null" minDay counts as zero days' notice.
			String minday = priceDailyList.get(i).getMinDay();
			if (minday == null || ("null").equals(minday)
					|| ("").equals(minday)) {
				minday = "0";
			}
			// The cutoff is midnight of the travel day minus minDay days; for example, travel on
			// day 20 with minDay 3 gives a cutoff at midnight on day 17.
			Calendar cutoffCalendar = Calendar.getInstance();
			cutoffCalendar.setTimeInMillis(Long.valueOf(date));
			cutoffCalendar.set(Calendar.HOUR_OF_DAY, 0);
			cutoffCalendar.set(Calendar.MINUTE, 0);
			cutoffCalendar.set(Calendar.SECOND, 0);
			cutoffCalendar.set(Calendar.MILLISECOND, 0);
			cutoffCalendar.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(minday));
			Date cutoffDate = cutoffCalendar.getTime();
			Date curDate = new Date(System.currentTimeMillis());
			// Today is also truncated to midnight, so the comparison is by calendar day only.
			Calendar todayCalendar = Calendar.getInstance();
			todayCalendar.setTime(curDate);
			todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
			todayCalendar.set(Calendar.MINUTE, 0);
			todayCalendar.set(Calendar.SECOND, 0);
			todayCalendar.set(Calendar.MILLISECOND, 0);
			curDate = todayCalendar.getTime();
			// A day is kept when today is on or before the cutoff and adultRemain parses to more
			// than zero; in the example above, day 20 stays bookable through day 17 and drops out
			// from day 18.
			if (curDate.compareTo(cutoffDate) <= 0
					&& Integer
							.parseInt(priceDailyList.get(i).getAdultRemain()) > 0) {
				// If the month is already known, the day is added to the existing maps found at
				// that month's index in dateList.
				if (dateList.contains(dateStr.substring(0,
						dateStr.lastIndexOf("-")))) {
					Map<Integer, String> map_dailyPriceId = dailyPriceIdList
							.get(dateList.indexOf(dateStr.substring(0,
									dateStr.lastIndexOf("-"))));
					// The day key is the text after the last dash parsed as an int, so "05"
					// becomes 5; a repeated day in the same month overwrites the earlier value.
					map_dailyPriceId.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getId());

					Map<Integer, String> map = priceList.get(dateList
							.indexOf(dateStr.substring(0,
									dateStr.lastIndexOf("-"))));
					map.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getAdultSalePrice());
					Map<Integer, String> map_amount = amountList
							.get(dateList.indexOf(dateStr.substring(0,
									dateStr.lastIndexOf("-"))));
					map_amount.put(
							Integer.parseInt(dateStr.substring(
									dateStr.lastIndexOf("-") + 1,
									dateStr.length())), priceDailyList.get(i)
									.getAdultRemain());
					Map<Integer, String> map_childprice = childpriceList
							.get(dateList.indexOf(dateStr.substring(0,
									dateStr.lastIndexOf("-"))));
					map_childprice.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getChildSalePrice());
					Map<Integer, String> map_roomprice = roompriceList
							.get(dateList.indexOf(dateStr.substring(0,
									dateStr.lastIndexOf("-"))));
					map_roomprice.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getRoomPrice());
				} else {
					// For the first day of a new month, the month key and a fresh map for each of
					// the five lists are appended, which keeps all lists the same length.
					dateList.add(dateStr.substring(0,
							dateStr.lastIndexOf("-")));
					Map<Integer, String> map_dailyPriceId = new HashMap<Integer, String>();
					map_dailyPriceId.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getId());
					dailyPriceIdList.add(map_dailyPriceId);

					Map<Integer, String> map = new HashMap<Integer, String>();
					map.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getAdultSalePrice());
					priceList.add(map);

					Map<Integer, String> map_amount = new HashMap<Integer, String>();
					map_amount.put(
							Integer.parseInt(dateStr.substring(
									dateStr.lastIndexOf("-") + 1,
									dateStr.length())), priceDailyList.get(i)
									.getAdultRemain());
					amountList.add(map_amount);

					Map<Integer, String> map_childprice = new HashMap<Integer, String>();
					map_childprice.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getChildSalePrice());
					childpriceList.add(map_childprice);

					Map<Integer, String> map_roomprice = new HashMap<Integer, String>();
					map_roomprice.put(Integer.parseInt(dateStr.substring(
							dateStr.lastIndexOf("-") + 1, dateStr.length())),
							priceDailyList.get(i).getRoomPrice());
					roompriceList.add(map_roomprice);
				}
			}
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margins = ScreenTool.dip2px(this, 8);
		params.setMargins(margins, margins, margins, margins);
		int padding = ScreenTool.dip2px(this, 8);
		// Each month's calendar gets that month's first day plus its five maps. A parse failure is
		// only logged, and that calendar is still added.
		for (int i = 0; i < dateList.size(); i++) {
			PriceCalendar calendar = new PriceCalendar(this);
			try {
				System.out.println("dateFormat.parse="
						+ dateFormat.parse(dateList.get(i) + "-01"));
				calendar.setPriceDate(
						dateFormat.parse(dateList.get(i) + "-01"),
						dailyPriceIdList.get(i), priceList.get(i),
						amountList.get(i), childpriceList.get(i),
						roompriceList.get(i));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			calendar.setOnSelectedListener(CalendarActivity.this);
			// The tag records this calendar's page index.
			calendar.setTag(i);
			calendar.setFocusable(false);
			calendar.setPadding(padding, padding, padding, padding);
			priceCalendars.add(calendar);
		}
		if (priceCalendars != null && !priceCalendars.isEmpty()) {
			// The first calendar is measured unconstrained, and its height becomes the pager's
			// fixed height, which every page then shares.
			priceCalendars.get(0).measure(0, 0);
			int height = priceCalendars.get(0).getMeasuredHeight();
			FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					height);
			viewPager.setLayoutParams(param);
			// The touch listener lets horizontal drags keep the gesture from the enclosing scroll
			// view. It always returns false, so the pager still handles the event itself.
			viewPager.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return viewPagerOnTouchEvent(event);
				}
			});
			// Keeping all months as off-screen pages means the pager does not destroy calendars
			// that are out of range, so a selection on one month survives paging.
			viewPager.setOffscreenPageLimit(priceCalendars.size());
			viewPager.setAdapter(priceCalendarPagerAdapter);
		}
	}

	/**
	 * Handles the eight views registered in setListener.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_calendar_back:
			finish();
			break;
		// 向左滑动
		case R.id.left:
			// The left and right arrows step one page at a time and stop at the first and last
			// month.
			int index = viewPager.getCurrentItem();
			if (index == 0) {
				// 第一页无法向左
				return;
			}
			viewPager.setCurrentItem(--index);
			break;
		// 向右滑动
		case R.id.right:
			int index2 = viewPager.getCurrentItem();
			if (index2 >= priceCalendarPagerAdapter.getCount() - 1) {
				// 最后一页无法向右
				return;
			}
			viewPager.setCurrentItem(++index2);
			break;
		// 成人减一
		case R.id.adult_jian:
			if (str_price == null) {
				Toast.makeText(getApplicationContext(),
						R.string.please_select_date, Toast.LENGTH_SHORT).show();
			} else {
				// The count is reread from the displayed text, which holds the last accepted
				// value.
				curAdultCount = Integer.parseInt(tv_adult.getText().toString());
				if (curAdultCount > 1) {
					adult_jian.setBackgroundResource(R.drawable.ib_jian);
					curAdultCount = curAdultCount - 1;
					// Adults may not drop below children. When they would, the displayed text,
					// which priceTotal reads, stays unchanged.
					if (curAdultCount >= curChildCount) {
						tv_adult.setText(String.valueOf(curAdultCount));
					}else {
						ToastUtils.showToast(getApplicationContext(), "成人人数不能小于儿童人数");
					}
				} else {
					adult_jian.setBackgroundResource(R.drawable.ib_notdata_jian);
				}
			}
			// 计算总额（成人+儿童）
			priceTotal();
			break;
		// 成人加一
		case R.id.adult_add:
			if (str_price == null) {
				Toast.makeText(getApplicationContext(),R.string.please_select_date, Toast.LENGTH_SHORT).show();
			} else {
				curAdultCount = Integer.parseInt(tv_adult.getText().toString());
				if (curAdultCount >= 1) {
					curAdultCount = curAdultCount + 1;
					adult_jian.setBackgroundResource(R.drawable.ib_jian);
					// Adults are capped at the selected day's remaining tickets, so with 5
					// remaining a sixth tap shows the toast and the display stays at 5.
					if (curAdultCount > Integer.parseInt(str_amount)) {
						ToastUtils.showToast(getApplicationContext(), "成人人数不能超过余票");
					}else {
						tv_adult.setText(String.valueOf(curAdultCount));
					}
				}
			}
			// 计算总额（成人+儿童）
			priceTotal();
			break;
		// 儿童减一
		case R.id.child_jian:
			if (str_price == null) {
				Toast.makeText(getApplicationContext(),
						R.string.please_select_date, Toast.LENGTH_SHORT).show();
			} else {
				// 判断如果儿童价格为0不能添加儿童人数
				System.out.println("Childprice=" + childPrice);
				// Child counts change only when the selected day's child price is above zero,
				// matching OnSelected hiding the child row for a price of "0".
				if (Float.parseFloat(childPrice) > 0) {
					if (curChildCount > 0) {
						curChildCount = curChildCount - 1;
						tv_child.setText(String.valueOf(curChildCount));
						child_jian.setBackgroundResource(R.drawable.ib_jian);
					} else {
						child_jian
								.setBackgroundResource(R.drawable.ib_notdata_jian);
					}
					// 计算总额（成人+儿童）
					priceTotal();
				}
			}
			break;
		// 儿童加一
		case R.id.child_add:
			if (str_price == null) {
				Toast.makeText(getApplicationContext(),R.string.please_select_date, Toast.LENGTH_SHORT).show();
			} else {
				// 判断如果儿童价格为0不能添加儿童人数
				System.out.println("Childprice=" + childPrice);
				if (Float.parseFloat(childPrice) > 0) {
					curAdultCount = Integer.parseInt(tv_adult
							.getText().toString());
					child_jian.setBackgroundResource(R.drawable.ib_jian);
					// Children are capped at the displayed adult count, so with 2 adults a third
					// child tap shows the toast.
					if (curChildCount < curAdultCount) {
						curChildCount = curChildCount + 1;
						tv_child.setText(String.valueOf(curChildCount));
					} else {
						ToastUtils.showToast(getApplicationContext(),
								"儿童人数不能超过成人人数");
					}
					// 计算总额（成人+儿童）
					priceTotal();
				}
			}
			break;
		case R.id.btn_calendar_next:
			if (str_price == null) {
				Toast.makeText(getApplicationContext(),
						R.string.please_select_date, Toast.LENGTH_SHORT).show();
			} else {
				// Sends the selected day's id, the route, the date, both displayed counts as
				// strings and the last computed total to FillInOrderActivity.
				Intent intent = new Intent(this,FillInOrderActivity.class);
				// 日程id
				intent.putExtra("dailyPriceId", str_dailyPriceId);
				// 线路id
				intent.putExtra("routeId", routeId);
				//线路名称
				intent.putExtra("base_name", routeName);
				//日期
				intent.putExtra("base_date_use", dateStr);
				//成人数
				intent.putExtra("base_people_num_adult", tv_adult.getText().toString());
				//儿童数
				intent.putExtra("base_people_num_chileren", tv_child.getText().toString());
				//价格
				intent.putExtra("price_total", String.valueOf(sumMoney));
				
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Computes adults times adult price plus children times child price, using the displayed
	 * counts. For example, 2 adults at 1000 and 1 child at 500 give 2500.0. Nothing is computed
	 * before a day is selected.
	 */
	private void priceTotal() {
		if (str_price != null) {
			sumMoney = Integer.parseInt(tv_adult.getText()
					.toString()) * Float.parseFloat(str_price)
					+ Integer.parseInt(tv_child.getText().toString())
					* Float.parseFloat(childPrice);
			total_money.setText("总价:￥" + String.valueOf(sumMoney));
		}
	}

	/**
	 * A PriceCalendar calls this when a day is picked. It clears the selection on any other month
	 * so that only one day is marked across pages, then stores that day's values. Counts reset to
	 * one adult and no children, and the total resets to one adult price.
	 */
	public void OnSelected(Date date, String dailyPriceId, String price,String amount, String childprice, String roomprice, PriceCalendar view) {

		if (selectedCalendar != null && selectedCalendar != view) {
			selectedCalendar.clearSelected();
		}
		dateStr = dateFormat.format(date);
		str_dailyPriceId = dailyPriceId;
		str_price = price;
		str_amount = amount;
		childPrice = childprice;
		str_roomprice = roomprice;
		selectedCalendar = view;
		// 如果儿童不为0元则显示儿童选项
		if (("0").equals(childPrice) || childPrice == null) {
			linearlayout_child.setVisibility(View.GONE);
		} else {
			linearlayout_child.setVisibility(View.VISIBLE);
			tv_childPrice.setText("儿童:￥" + childPrice + "元/人");
		}
		tv_adultPrice.setText("成人:￥" + str_price + "元/人");
		curAdultCount = 1;
		curChildCount = 0;
		tv_adult.setText(curAdultCount + "");
		tv_child.setText(curChildCount + "");

		sumMoney = Float.parseFloat(str_price);
		total_money.setText("总价:￥" + sumMoney);

	}

	/**
	 * Touch-down position, used by viewPagerOnTouchEvent to tell a horizontal drag from a vertical
	 * one.
	 */
	float downX, downY;

	protected boolean viewPagerOnTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float moveX = event.getX();
			float moveY = event.getY();
			// Once horizontal movement since touch-down exceeds vertical movement, parents are
			// told not to intercept, so the scroll view does not take a sideways swipe meant for
			// paging.
			if (Math.abs(moveX - downX) > Math.abs(moveY - downY)) {
				viewPager.requestDisallowInterceptTouchEvent(true);
			}

			break;
		}
		return false;
	}

	/**
	 * The adapter pages over the prebuilt priceCalendars list. Each page is the calendar view
	 * itself, added to and removed from the container, and each view also serves as its own key
	 * object.
	 */
	PagerAdapter priceCalendarPagerAdapter = new PagerAdapter() {
		@Override
		public int getCount() {
			int size = priceCalendars.size();
			System.out.println("size = " + size);
			return size;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(priceCalendars.get(position));
			return priceCalendars.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			System.out.println("parent = " + view.getParent());
			container.removeView(view);
		}
	};
}

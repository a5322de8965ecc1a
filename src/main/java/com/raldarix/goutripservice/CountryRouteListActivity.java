/*
 * Shows a paged list of travel routes for one country, or for one city when "fromWhere" is "city",
 * fetched as JSON from the server. showData builds the request URL from those extras and checks
 * the returned status. It then either installs a new adapter for the first page or appends a later
 * page to the existing adapter. Pull-down refresh reloads the first page, and reaching the bottom
 * loads the next page, with the shared index field counting pages. The change-place popup loads
 * the country's cities. Picking a city, or the whole country, starts a fresh instance of this
 * screen with new extras and finishes the current one.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.adapter.CountryRouteListAdater;
import com.raldarix.goutripservice.adapter.PopCityListAdapter;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.CityData;
import com.raldarix.goutripservice.entity.CityList;
import com.raldarix.goutripservice.entity.CountryRoute;
import com.raldarix.goutripservice.entity.CountryRouteList;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.PullTORefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

public class CountryRouteListActivity extends Activity implements View.OnClickListener {

	private Intent intent = null;
	private String countryId;
	private String countryName;
	private LinearLayout ll_back;
	private PullTORefreshListView listview_country;
	private RelativeLayout rl_countryroute__progressbar;
	private TextView tv_country_name;
	private List<CountryRouteList> countryRouteList = null;
	private CountryRouteListAdater countryRouteListAdapter;
	/**
	 * Page counter for load-more; each full reload sets it back to 0.
	 */
	private int index = 0;
	private LinearLayout ll_choice_country;
	/**
	 * Last request URL built by showData; it is only reassigned when fromWhere is null or equals
	 * "city".
	 */
	private String str_Interface;
	private String cityId;
	private String cityName;
	/**
	 * "city" when this screen was opened from the city popup; null when opened for a whole
	 * country.
	 */
	private String fromWhere;
	private PopupWindow mWindow;
	private LinearLayout ll_pop_close_country;
	private RelativeLayout rl_item_all_country;
	private TextView tv_pop_country_change_name, tv_pop_countryall_name;
	private ListView pop_listview;
	private PopCityListAdapter pop_CityListAdapter;
	private List<CityList> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination_country);
		getIntents();
		initView();
		setListener();
		showData("0", "20", false);
	}

	private void getIntents() {
		intent = getIntent();
		countryId = intent.getStringExtra("countryId");
		countryName = intent.getStringExtra("countryName");
		cityId = intent.getStringExtra("cityId");
		cityName = intent.getStringExtra("cityName");
		fromWhere = intent.getStringExtra("fromWhere");
	}

	private void setListener() {
		ll_choice_country.setOnClickListener(this);
		ll_back.setOnClickListener(this);

	}

	private void initView() {
		countryRouteList = new ArrayList<CountryRouteList>();
		rl_countryroute__progressbar = (RelativeLayout) findViewById(R.id.rl_countryroute__progressbar);
		ll_choice_country = (LinearLayout) findViewById(R.id.ll_choice_country); // 更换国家
		ll_back = (LinearLayout) findViewById(R.id.ll_country_back);
		tv_country_name = (TextView) findViewById(R.id.tv_country_name);
		// The title shows the city name when one was passed, otherwise the country name.
		if (cityName != null) {
			tv_country_name.setText(cityName);
		} else {
			tv_country_name.setText(countryName);
		}
		listview_country = (PullTORefreshListView) findViewById(R.id.listview_country);

		// 下拉刷新的listView
		listview_country.setHeadFreshListener(new PullTORefreshListView.HeadFreshListener() {

			@Override
			public void refresh() {
				// Waits one second off the main thread, then starts a first-page reload. The HTTP
				// send itself is asynchronous, so onPostExecute may end the refresh before the
				// response arrives; onSuccess also calls reflashComplete.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							Thread.sleep(1000);
							showData("0", "20", false); // 重新加载
						} catch (Exception e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						listview_country.reflashComplete();
					}

				}.execute();
			}
		});

		listview_country.setReachBottomListener(new PullTORefreshListView.ReachBottomListener() {

			@Override
			public void reachBottom() {

				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						index++;
						// Moves index forward before building the range; from index 0 this sends
						// page=20 and pageRow=40, and the next call sends 40 and 60.
						showData(String.valueOf(index * 20), String.valueOf(index * 20 + 20), true);
					}
				}, 2000);
			}
		});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_country_back:
			// The popup is dismissed before finishing.
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			finish();

			break;
		case R.id.ll_choice_country:
			// The popup layout is inflated again on every tap. Its views are stored in fields, so
			// showCityData's callback fills the list of the most recently shown popup.
			final View view = LayoutInflater.from(this).inflate(R.layout.activity_change_country, null);
			// 改变出游国家PopWindows
			ll_pop_close_country = (LinearLayout) view.findViewById(R.id.ll_pop_close_country);
			rl_item_all_country = (RelativeLayout) view.findViewById(R.id.rl_item_all_country);
			tv_pop_country_change_name = (TextView) view.findViewById(R.id.tv_pop_country_change_name);
			tv_pop_countryall_name = (TextView) view.findViewById(R.id.tv_pop_countryall_name);
			pop_listview = (ListView) view.findViewById(R.id.pop_listview);
			pop_listview.setVerticalScrollBarEnabled(false);

			tv_pop_country_change_name.setText(countryName);
			tv_pop_countryall_name.setText(countryName + "全部");
			// 1创建窗口
			mWindow = new PopupWindow(view);
			mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

			// 2设置窗口参数
			mWindow.setFocusable(true);
			mWindow.setAnimationStyle(R.style.style_change_country);// 动画

			mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));// 透明背景
			mWindow.showAtLocation(ll_choice_country, Gravity.CENTER, 0, 0);

			pop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					// cityList positions line up with rows because the popup adapter is built from
					// that same list. "fromWhere" is set to "city" so the new screen queries by
					// cityId. countryName is carried over so the popup header still shows the
					// country.
					mWindow.dismiss();
					Intent intent = new Intent(CountryRouteListActivity.this, CountryRouteListActivity.class);
					intent.putExtra("cityId", cityList.get(position).getId());
					intent.putExtra("cityName", cityList.get(position).getName());
					intent.putExtra("countryId", cityList.get(position).getCountryId());
					intent.putExtra("fromWhere", "city");
					intent.putExtra("countryName", countryName);
					startActivity(intent);
					finish();
				}
			});
			ll_pop_close_country.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mWindow.dismiss();

				}
			});

			// Omits cityId and fromWhere, so the new screen queries the whole country by
			// countryId.
			rl_item_all_country.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mWindow.dismiss();
					Intent intent = new Intent(CountryRouteListActivity.this, CountryRouteListActivity.class);
					intent.putExtra("countryId", countryId);
					intent.putExtra("countryName", countryName);
					startActivity(intent);
					finish();
				}
			});
			// Cities are requested after the popup is shown; its list stays empty until the
			// response arrives.
			showCityData();
			break;
		default:
			break;
		}
	}

	// 访问网络，加载数据
	private void showData(String start, String end, final boolean isPaging) {

		// start and end go into the page and pageRow query parameters. isPaging picks between
		// appending to the current list and replacing it.
		HttpUtils http = new HttpUtils();
		// fromWhere "city" queries by cityId; a null fromWhere queries by countryId.
		if (fromWhere != null) {
			if (fromWhere.equals("city")) {
				str_Interface = Constant.INTERFACE_CONTINENT + "/route/routeList.json?page=" + start + "&pageRow="
						+ end + "&cityId=" + cityId;
			}
		} else {
			str_Interface = Constant.INTERFACE_CONTINENT + "/route/routeList.json?page=" + start + "&pageRow=" + end
					+ "&countryId=" + countryId;
		}

		System.out.println("=========" + str_Interface);

		http.send(HttpRequest.HttpMethod.GET, str_Interface, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> content) {

				// Any response hides the progress overlay and shows the list, whether or not it
				// holds data.
				rl_countryroute__progressbar.setVisibility(View.INVISIBLE);
				listview_country.setVisibility(View.VISIBLE);
				String resultcontent = content.result;
				if (resultcontent == null) {
					Toast.makeText(CountryRouteListActivity.this, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
				} else {
					ProcessResult processResult;
					CountryRoute countryRoute;
					// The reply is parsed in two steps: the outer object carries processResult and
					// routeList, each parsed again by JsonPaser.
					countryRoute = JsonPaser.getObjectDatas(CountryRoute.class, resultcontent);
					processResult = JsonPaser.getObjectDatas(ProcessResult.class, countryRoute.getProcessResult());
					String statuscode = processResult.getStatusCode();
					String statusdescription = processResult.getStatusDescription();
					// Only status "200" loads routes; any other status shows the server's own
					// description.
					if ("200".equals(statuscode)) {
						countryRouteList = JsonPaser
								.getArrayDatas(CountryRouteList.class, countryRoute.getRouteList());
						if (isPaging) {
							// Appends straight into the adapter's public list and then notifies
							// the adapter. This relies on a first-page load having already created
							// countryRouteListAdapter.
							countryRouteListAdapter.countryRouteList.addAll(countryRouteList);// 下一页加到列表后面
							countryRouteListAdapter.notifyDataSetChanged(); // 更新adapter
							listview_country.loadComplete();

						} else {
							// Resetting index makes the next load-more request from 20 again.
							index = 0;// 重新加载后从第一页算起
							countryRouteListAdapter = new CountryRouteListAdater(countryRouteList,
									CountryRouteListActivity.this);
							listview_country.setAdapter(countryRouteListAdapter);
							listview_country.reflashComplete();
						}
					} else {
						ToastUtils.showToast(CountryRouteListActivity.this, statusdescription);
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				// 网络请求失败则bar不显示
				rl_countryroute__progressbar.setVisibility(View.INVISIBLE);
				listview_country.setVisibility(View.VISIBLE);
				listview_country.reflashComplete();
				listview_country.loadComplete();
				Toast.makeText(CountryRouteListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
			}
		});

	}

	// 访问网络，加载城市数据
	private void showCityData() {
		HttpUtils http = new HttpUtils();
		System.out.println(Constant.INTERFACE_CONTINENT + "/area/city.json?countryId=" + countryId);
		// Fetches the cities of the current countryId and parses them with the same two-step
		// envelope as routes.
		http.send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT + "/area/city.json?countryId=" + countryId,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> content) {
						String resultcontent = content.result;
						if (resultcontent == null) {
							Toast.makeText(CountryRouteListActivity.this, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT)
									.show();
						} else {
							ProcessResult processResult;
							CityData citydata;
							citydata = JsonPaser.getObjectDatas(CityData.class, resultcontent);
							processResult = JsonPaser.getObjectDatas(ProcessResult.class,
									citydata.getProcessResult());
							String statuscode = processResult.getStatusCode();
							String statusdescription = processResult.getStatusDescription();
							if ("200".equals(statuscode)) {
								// cityList is kept because the popup's item click reads it by
								// position.
								cityList = JsonPaser.getArrayDatas(CityList.class,
										citydata.getCityList());
								pop_CityListAdapter = new PopCityListAdapter(cityList, CountryRouteListActivity.this);
								pop_listview.setAdapter(pop_CityListAdapter);
							} else {
								ToastUtils.showToast(CountryRouteListActivity.this, statusdescription);
							}
						}
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						Toast.makeText(CountryRouteListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key dismisses any open popup and finishes the screen before the default
			// handling runs.
			if (mWindow != null && mWindow.isShowing()) {
				mWindow.dismiss();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the first page is requested twice at launch,
		// and again each time the user returns here.
		showData("0", "20", false); // 重新加载

	}
}

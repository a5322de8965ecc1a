/*
 * Shows a destinations screen: a pull-to-refresh list of continents with a banner carousel in its
 * header, both filled from one JSON endpoint. onCreate builds the views in initView before
 * showData sends the first GET request; its callback parses the response wrapper, checks the
 * status code, then passes banners to ImageViewPager and continents to the list adapter. A pull
 * gesture runs refreshListener, which waits one second, requests the same URL and swaps only the
 * continent list into the existing adapter or a new one. dispatchTouchEvent uses isShouldHideInput
 * to close the soft keyboard when a press lands outside the focused EditText.
 */
package com.raldarix.goutripservice;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.adapter.Adapter_List_Destination_Country;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.BannerList;
import com.raldarix.goutripservice.entity.Continent;
import com.raldarix.goutripservice.entity.ContinentList;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.ImageViewPager;
import com.raldarix.goutripservice.widget.MyListView;
import com.raldarix.goutripservice.widget.MyViewPager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

public class DestinationActivity extends Activity {
	// 控件
	private EditText et_destination_city;
	private RelativeLayout rl_destination_progressbar;
	private MyListView lv_destination_country;
	private MyViewPager vp_destination;
	private LinearLayout ll_destination_dot;
	// 网络检查
	private NetworkInfo activeNetworkInfo;
	// 数据
	private List<BannerList> bannerList = null;
	/**
	 * Set by the first load and then replaced on every refresh; the adapter is pointed at
	 * whichever list is current.
	 */
	private List<ContinentList> continentList = null;
	// 适配器
	private Adapter_List_Destination_Country adapter_list_destination_country = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_destination);
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// 判断网络是否存在
		activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// initView must run first, because the request callbacks write into the views it looks up.
		initView();
		showData();
	}

	private void initView() {
		et_destination_city = (EditText) findViewById(R.id.et_destination_city);// 查找城市
		rl_destination_progressbar = (RelativeLayout) findViewById(R.id.rl_destination_progressbar);
		lv_destination_country = (MyListView) findViewById(R.id.lv_destination_country);
		// 设置刷新监听器
		lv_destination_country.setonRefreshListener(refreshListener);

		// Inflated with no root, so it is attached only through addHeaderView below.
		View header_list = LayoutInflater.from(this).inflate(R.layout.header_destination_list, null);
		vp_destination = (MyViewPager) header_list.findViewById(R.id.vp_destination);
		// 将MyViewPager的父组件设置给MyViewPager
		vp_destination.setNestedParent((ViewGroup) vp_destination.getParent());
		// 图片轮播点的容器
		ll_destination_dot = (LinearLayout) header_list.findViewById(R.id.ll_destination_dot);
		// The header is added here, before any adapter is set, since older ListView versions
		// reject headers added after setAdapter.
		lv_destination_country.addHeaderView(header_list);
	}

	private void showData() {
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT + "/index.json",
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> content) {
						rl_destination_progressbar.setVisibility(View.INVISIBLE);
						String resultcontent = content.result;
						if (resultcontent == null) {
							Toast.makeText(DestinationActivity.this, "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						} else {
							// 解析processresult
							Continent continentData = JsonPaser.getObjectDatas(Continent.class, resultcontent);
							// The wrapper carries the process result as a nested JSON string, so
							// it is parsed a second time into its own object.
							ProcessResult processResult = JsonPaser.getObjectDatas(ProcessResult.class,
									continentData.getProcessResult());
							String statuscode = processResult.getStatusCode();
							String statusdescription = processResult.getStatusDescription();
							// Comparing from the literal side means a missing status code also
							// falls through to the else branch and shows the description.
							if ("200".equals(statuscode)) {
								// 解析轮播图bannerList
								bannerList = JsonPaser.getArrayDatas(BannerList.class, continentData.getBannerList());
								// 设置轮播图
								if (bannerList != null && bannerList.size() > 0) {
									new ImageViewPager(DestinationActivity.this, vp_destination, bannerList,
											ll_destination_dot);
								}
								// 解析continentList
								continentList = JsonPaser.getArrayDatas(ContinentList.class,
										continentData.getContinentList());
								// 设置ListView集合内容
								if (continentList != null && continentList.size() > 0) {
									adapter_list_destination_country = new Adapter_List_Destination_Country(
											continentList, DestinationActivity.this);
									lv_destination_country.setAdapter(adapter_list_destination_country);
								}
							} else {
								ToastUtils.showToast(DestinationActivity.this, statusdescription);
							}
						}
						rl_destination_progressbar.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onFailure(HttpException exception, String error) {
						Toast.makeText(DestinationActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
						rl_destination_progressbar.setVisibility(View.INVISIBLE);
					}
				});
	}

	// 下拉刷新监听器
	private MyListView.OnRefreshListener refreshListener = new MyListView.OnRefreshListener() {
		@Override
		public void onRefresh() {
			new AsyncTask<Void, Void, Void>() {
				// Runs on a worker thread; the sleep only holds this thread for a second, and the
				// network reply arrives through the callbacks below.
				protected Void doInBackground(Void... params) {
					try {
						// 延迟1s后再请求数据
						Thread.sleep(1000);
						HttpUtils http = new HttpUtils();
						Log.d("refresh接口--------", Constant.INTERFACE_CONTINENT+"/index.json");
						http.send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT + "/index.json",
								new RequestCallBack<String>() {
									@Override
									public void onFailure(HttpException exception, String error) {
										rl_destination_progressbar.setVisibility(View.INVISIBLE);
										Toast.makeText(DestinationActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
									}

									@Override
									public void onSuccess(ResponseInfo<String> content) {
										// Unlike the first load, this path reads no status code
										// and leaves the banners unchanged; it replaces only the
										// continents.
										String resultcontent = content.result;
										rl_destination_progressbar.setVisibility(View.INVISIBLE);
										if (resultcontent == null) {
											Toast.makeText(DestinationActivity.this, "无数据", Toast.LENGTH_SHORT).show();
										} else {
											// The old list is emptied before the reference is
											// replaced, so anything still holding the old list
											// sees no stale rows.
											if (continentList != null) {
												continentList.clear();
											}
											Continent continentData = JsonPaser.getObjectDatas(Continent.class,
													resultcontent);
											continentList = JsonPaser.getArrayDatas(ContinentList.class,
													continentData.getContinentList());
											// 首次加载没有得到大洲时还没有adapter，这时才设置给ListView
											if (adapter_list_destination_country == null) {
												adapter_list_destination_country = new Adapter_List_Destination_Country(
														continentList, DestinationActivity.this);
												lv_destination_country.setAdapter(adapter_list_destination_country);
											}
											// The adapter's public field is reassigned because the
											// parse returns a new list object rather than filling
											// the old one.
											adapter_list_destination_country.continentList = continentList;
											adapter_list_destination_country.notifyDataSetChanged();
											// 数据刷新完毕后，回调onRefreshComplete()去更新界面
											lv_destination_country.onRefreshComplete();
										}

									}
								});
					} catch (Exception e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {
					// 数据刷新完毕后，回调onRefreshComplete()去更新界面
					lv_destination_country.onRefreshComplete();
				}
			}.execute();
		}
	};

	/**
	 * 点击空白区域隐藏软键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled;
		// Only a press-down is checked, so the keyboard closes when a touch starts and the press
		// is still passed on normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// hideSoftInputFromWindow needs the window token of the focused view; passing
					// 0 sets no flags.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 其他事件交给窗口分发，未处理时交给onTouchEvent
		if (getWindow().superDispatchTouchEvent(ev)) {
			handled = true;
		} else {
			handled = onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * Returns true only when focus is on an EditText and the touch lies outside its on-screen
	 * bounds.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			// Bounds are in window coordinates. For example, an EditText at left 100 with width
			// 200 gives right 300: a touch at x 150 returns false and one at x 350 returns true.
			int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge, such as x equal to 100,
			// counts as outside and hides the keyboard.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}
}

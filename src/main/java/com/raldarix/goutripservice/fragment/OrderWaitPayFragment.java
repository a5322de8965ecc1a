/*
 * Lists the member's orders fetched with status 1 and adds twenty rows each time the list reaches
 * its end. The fragment keeps one inflated view and re-serves it from onCreateView, where the
 * reach-bottom listener is also attached. A first page is loaded from onActivityCreated (once) and
 * from every onResume. Later pages come from the listener, all through showData, which sends a GET
 * and either installs a new adapter or appends to the current one.
 */
package com.raldarix.goutripservice.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calnorix.goutripserviceapp.json.JsonPaser;
import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.adapter.AllOrderAdapter;
import com.raldarix.goutripservice.config.Constant;
import com.raldarix.goutripservice.entity.Order;
import com.raldarix.goutripservice.entity.OrderList;
import com.raldarix.goutripservice.entity.ProcessResult;
import com.raldarix.goutripservice.util.SPUtils;
import com.raldarix.goutripservice.util.ToastUtils;
import com.raldarix.goutripservice.widget.PullTORefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 待付款
 */
public class OrderWaitPayFragment extends Fragment{
	/**
	 * Cached root view, inflated only on the first onCreateView call and reused after that.
	 */
	private View view_fragment;
	private PullTORefreshListView myorder_listview;
	private boolean isInit = false;
	private AllOrderAdapter orderAdapter=null;
	/**
	 * Receives each successful response's parsed rows; after a first-page load, the adapter shows
	 * this same list.
	 */
	private List<OrderList> orderlist=null;
	private RelativeLayout rl_progressbar;
	private String memberId;
	/**
	 * Page counter for load-more; 0 means only the first page has been requested.
	 */
	private int index=0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if (view_fragment == null) {
			view_fragment = inflater.inflate(R.layout.fragment_order, container, false);
			orderlist = new ArrayList<OrderList>();
			
			rl_progressbar = (RelativeLayout) view_fragment.findViewById(R.id.rl_progressbar);
			myorder_listview = (PullTORefreshListView) view_fragment.findViewById(R.id.myorder_listview);
			
			myorder_listview.setReachBottomListener(new PullTORefreshListView.ReachBottomListener() {
				
				@Override
				public void reachBottom() {
					Handler handler = new Handler();
					// The delayed Runnable checks getActivity() again because the fragment may be
					// detached during the 2000 ms wait.
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (getActivity() == null) {
								return; // 已离开本页，不再加载下一页
							}
							// From index 0 this becomes 1, so the request asks for page "20" with
							// pageRow "40"; each further trigger adds 20 to both.
							index++;
							showData(String.valueOf(index * 20), String.valueOf(index * 20 + 20),true);
						}
					}, 2000);
				}
			});
			
		} else {
			// Removing the cached view from its old parent is needed before it can be returned and
			// attached again.
			if (view_fragment.getParent() != null) {
				((ViewGroup)view_fragment.getParent()).removeView(view_fragment);
			}
		}
		return view_fragment;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isInit) {
			showData("0","20",false);
			isInit = true;
		}
	}	
	
	private void showData(String start,String end,final boolean isPaging){
		// The stored memberId is read fresh for each call; a missing value yields the literal
		// "null" in the query string.
		memberId = SPUtils.getString(getActivity(), "memberId",null);
		HttpUtils http = new HttpUtils();
		System.out.println(Constant.INTERFACE_CONTINENT+"/route/getOrderList.json?memberId="+memberId+"&status="+1+"&page="+start
				+"&pageRow="+end);
		// The status is fixed at 1 for this list, while start and end are sent as given in page
		// and pageRow.
		http.send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT+"/route/getOrderList.json?memberId="+memberId+"&status="+1+"&page="+start
				+"&pageRow="+end, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> content) {
				if (getActivity() == null) {
					return; // 已离开本页，不再更新
				}
				rl_progressbar.setVisibility(View.GONE);
				String resultcontent = content.result;
				if (resultcontent == null) {
					Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
				} else {
					Order order = JsonPaser.getObjectDatas(Order.class, resultcontent);
					// order.getProcessResult() holds the status as a nested JSON value, so it is
					// parsed again into ProcessResult.
					ProcessResult processResult = JsonPaser.getObjectDatas(ProcessResult.class, order.getProcessResult());
					String statuscode = processResult.getStatusCode();						//状态码
					String statusdescription = processResult.getStatusDescription();		//状态描述
					// A non-"200" code only shows the status description; the displayed rows stay
					// unchanged.
					if ("200".equals(statuscode)) {
						orderlist = JsonPaser.getArrayDatas(OrderList.class, order.getOrderList());			//其他数据
						if (isPaging) {
							// Assumes orderAdapter already exists from a first-page load; the rows
							// are appended and loadComplete clears the list's loading state.
							orderAdapter.orderlist.addAll(orderlist);
							orderAdapter.notifyDataSetChanged();
							myorder_listview.loadComplete();
						}else{
							// A first-page load discards any earlier adapter and builds a new one
							// from the raw response and the parsed rows.
							orderAdapter = new AllOrderAdapter(resultcontent,orderlist,getActivity());
							myorder_listview.setAdapter(orderAdapter);
						}
					} else {
						ToastUtils.showToast(getActivity(), statusdescription);
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String error) {
				if (getActivity() == null) {
					return; // 已离开本页，不再更新
				}
				// 请求接口数据失败
				rl_progressbar.setVisibility(View.GONE);
				Toast.makeText(getActivity(), "请求接口数据失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume, including the first, clears the current rows and reloads from the first
		// page.
		orderlist.clear();
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged(); // 列表随之清空，等重新加载
		}
		index = 0;
		showData("0","20",false);
	}
}

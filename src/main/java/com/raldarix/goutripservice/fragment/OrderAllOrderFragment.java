/*
 * Lists the signed-in member's orders in a PullTORefreshListView, requesting 20 rows at a time
 * from getOrderList.json with no status filter. The first page is requested from onActivityCreated
 * and again on every onResume. Reaching the bottom of the list waits 2 seconds, then fetches the
 * next range and appends it to the adapter's list. Each response is parsed in two steps, first the
 * Order wrapper and then its processResult text, and only status code "200" changes the list.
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
 * @Description 订单中全部订单
 */
public class OrderAllOrderFragment extends Fragment {
	
	private View view_fragment;
	
	private RelativeLayout rl_progressbar;		//请求数据进度圈

	private String memberId;
	
	private AllOrderAdapter orderAdapter = null;
	
	private List<OrderList> orderlist = null;
	private PullTORefreshListView myorder_listview;
	/**
	 * Page counter for bottom loads; 0 is the first page, and onResume sets it back to 0.
	 */
	private int index = 0;
	/**
	 * Keeps onActivityCreated from requesting the first page more than once per fragment instance.
	 */
	private boolean isInit = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//避免重复创建
		if (view_fragment == null) {
			
			view_fragment = inflater.inflate(R.layout.fragment_order, container, false);
			orderlist = new ArrayList<OrderList>();
			
			rl_progressbar = (RelativeLayout)view_fragment.findViewById(R.id.rl_progressbar);
			myorder_listview = (PullTORefreshListView)view_fragment.findViewById(R.id.myorder_listview);
			myorder_listview.setReachBottomListener(new PullTORefreshListView.ReachBottomListener() {
				
				@Override
				public void reachBottom() {
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (getActivity() == null) {
								return; // 已离开本页，不再加载下一页
							}
							index++;
							// Sends index*20 and index*20+20: index 1 gives page 20 and pageRow
							// 40, index 2 gives 40 and 60.
							showData(String.valueOf(index*20), String.valueOf(index*20+20), true);
						}
					}, 2000);
				}
			});
		}else{
			
			// A view can have only one parent, so the cached view is removed from its old
			// container before it is returned for reattachment.
			ViewGroup viewGroup = (ViewGroup)view_fragment.getParent();
			if (viewGroup != null) {
				
				viewGroup.removeView(view_fragment);
			}
		}
		
		return view_fragment;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isInit) {
			showData("0", "20", false);
			isInit = true;
		}
	}
	
	private void showData(String page, String pageRow, final boolean isPaging) {
		
		// Read again on every request; with no stored id, the null default is concatenated into
		// the URL as the text null.
		memberId = SPUtils.getString(getActivity(), "memberId", null);//得到用户memberId
		System.out.println("memberId===="+memberId);
			HttpUtils http = new HttpUtils();
			System.out.println(Constant.INTERFACE_CONTINENT+"/route/getOrderList.json?"+"memberId="+memberId+"&page="+page+"&pageRow="+pageRow);
			http.send(HttpRequest.HttpMethod.GET, Constant.INTERFACE_CONTINENT+"/route/getOrderList.json?"+"memberId="+memberId+"&page="+page+"&pageRow="+pageRow, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> content) {
					if (getActivity() == null) {
						return; // 已离开本页，不再更新
					}
					
					rl_progressbar.setVisibility(View.GONE);	//隐藏进度圈
					
					String resultcontent = content.result; // 得到响应数据
					
					if(resultcontent != null){
						
						// The body is parsed into Order, then Order's processResult String is
						// parsed again to get the status code and description.
						Order order = JsonPaser.getObjectDatas(Order.class, resultcontent);
						ProcessResult processResult = JsonPaser.getObjectDatas(ProcessResult.class, order.getProcessResult());
						String statuscode = processResult.getStatusCode();
						String statusdescription = processResult.getStatusDescription();
						if ("200".equals(statuscode)) {
							orderlist = JsonPaser.getArrayDatas(OrderList.class, order.getOrderList());
							if (isPaging) {
								
								// Paging needs the orderAdapter built by an earlier first-page
								// response; the new rows go into the adapter's own list.
								orderAdapter.orderlist.addAll(orderlist);
								orderAdapter.notifyDataSetChanged();
								myorder_listview.loadComplete();
							}else{
								
								// A first-page response builds a new adapter from the raw body and
								// the parsed list, replacing any earlier adapter along with its
								// appended pages.
								orderAdapter = new AllOrderAdapter(resultcontent, orderlist,
										getActivity());
								myorder_listview.setAdapter(orderAdapter);
							}
						} else {
							
							ToastUtils.showToast(getActivity(), statusdescription);
						}
						
					}else{
						
						Toast.makeText(getActivity(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
						
					}
				}
				
				@Override
				public void onFailure(HttpException exception, String error) {
					if (getActivity() == null) {
						return; // 已离开本页，不再更新
					}
					
					rl_progressbar.setVisibility(View.GONE);	//隐藏进度圈
					Toast.makeText(getActivity(), "请求接口数据失败!", Toast.LENGTH_SHORT).show();
				}
			});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears whichever list the field last held: the adapter's list after a first-page load,
		// or the most recent appended page after paging.
		orderlist.clear();
		if (orderAdapter != null) {
			orderAdapter.notifyDataSetChanged(); // 列表随之清空，等重新加载
		}
		index = 0;
		// onResume also runs after onActivityCreated on first display, so two first-page requests
		// go out then.
		showData("0", "20", false);
	}
	
}

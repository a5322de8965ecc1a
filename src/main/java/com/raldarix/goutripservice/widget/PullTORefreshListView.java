/*
 * Adds paging to the pull-to-refresh list it extends. The constructor hands the header layout and
 * its view ids to the parent class, appends a footer holding the loading row, and listens to its
 * own scrolling. When scrolling stops with the last row in view, it shows the loading row and
 * calls the bottom listener once. loadComplete must run before another page can be requested.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.raldarix.goutripservice.R;

/**
 * 下拉刷新、滑到底部加载下一页的ListView
 */
public class PullTORefreshListView extends MyListView implements AbsListView.OnScrollListener {

	private View loadLayout;
	private boolean isLoading = false;
	private ReachBottomListener reachBottomListener;

	public interface HeadFreshListener {
		void refresh();
	}

	public interface ReachBottomListener {
		void reachBottom();
	}

	public PullTORefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, R.layout.pulltorefresh_header_layout, R.id.arrow, R.id.progress, R.id.tip,
				R.id.lastupdate_time);
		View footer = LayoutInflater.from(context).inflate(R.layout.pulltorefresh_footer_layout, null);
		loadLayout = footer.findViewById(R.id.load_layout);
		// The footer is added as not selectable and is the last row, so getCount() - 1 in the
		// bottom check is the footer's own position.
		addFooterView(footer, null, false);
		setOnScrollListener(this);
	}

	public void setHeadFreshListener(HeadFreshListener headFreshListener) {
		setonRefreshListener(headFreshListener::refresh);
	}

	public void setReachBottomListener(ReachBottomListener reachBottomListener) {
		this.reachBottomListener = reachBottomListener;
	}

	// 下拉刷新完毕
	public void reflashComplete() {
		onRefreshComplete();
	}

	// 下一页加载完毕
	public void loadComplete() {
		isLoading = false;
		loadLayout.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && reachBottomListener != null
				&& getLastVisiblePosition() == getCount() - 1) {
			isLoading = true;
			loadLayout.setVisibility(View.VISIBLE);
			reachBottomListener.reachBottom();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}

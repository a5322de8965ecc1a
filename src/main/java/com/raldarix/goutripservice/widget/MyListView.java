/*
 * Pull-to-refresh ListView. A header inflated in the constructor is hidden by negative top padding
 * equal to its height. onTouchEvent starts tracking once the first row is at the top and turns
 * half the finger travel into header padding, moving through the PULL and RELEASE states.
 * Releasing in RELEASE enters REFRESHING and calls the listener; onRefreshComplete then returns to
 * DONE. setState keeps the arrow, progress circle and tip text in step with the state.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarix.goutripservice.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView：列表在顶部时下拉头部，松开后回调OnRefreshListener
 */
public class MyListView extends ListView {

	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private View headView;
	private ImageView iv_arrow;
	private View progressBar;
	private TextView tv_tips, tv_lastUpdated;
	private int headHeight;
	private int startY;
	/**
	 * True once startY holds the touch point at which the list was at its top; only then does
	 * movement change the header.
	 */
	private boolean isRecord = false;
	private int state = DONE;
	private OnRefreshListener refreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public MyListView(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.head_mylistview, R.id.head_arrowImageView, R.id.head_progressBar,
				R.id.head_tipsTextView, R.id.head_lastUpdatedTextView);
	}

	// 头部布局及其中箭头、进度圈、提示、更新时间的id
	protected MyListView(Context context, AttributeSet attrs, int layout, int arrowId, int progressId, int tipsId,
			int timeId) {
		super(context, attrs);
		headView = LayoutInflater.from(context).inflate(layout, null);
		iv_arrow = (ImageView) headView.findViewById(arrowId);
		progressBar = headView.findViewById(progressId);
		tv_tips = (TextView) headView.findViewById(tipsId);
		tv_lastUpdated = (TextView) headView.findViewById(timeId);
		// measure(0, 0) passes UNSPECIFIED specs, so the header reports its natural height before
		// any layout.
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		// Added in the constructor, before any adapter is set, with no data and not selectable.
		addHeaderView(headView, null, false);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	// 数据刷新完毕，收起头部
	public void onRefreshComplete() {
		setState(DONE);
		tv_lastUpdated.setText("最近更新：" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Without a listener the list behaves as a plain ListView. While refreshing, touches only
		// scroll.
		if (refreshListener != null && state != REFRESHING) {
			int y = (int) ev.getY();
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The start point is taken on the first DOWN or MOVE at which the list is at its
				// top, so a pull that begins mid-list only counts from the moment the top is
				// reached.
				if (!isRecord && getFirstVisiblePosition() == 0 && getChildCount() > 0
						&& getChildAt(0).getTop() >= 0) {
					isRecord = true;
					startY = y;
				}
				if (isRecord && ev.getAction() == MotionEvent.ACTION_MOVE) {
					// Halving adds drag resistance. For example, with a 100 px header and 260 px
					// of finger travel, dy is 130, which is over 100, so the state becomes RELEASE
					// and the top padding is 30.
					int dy = (y - startY) / 2;
					if (dy > 0) {
						setState(dy > headHeight ? RELEASE : PULL);
						headView.setPadding(0, dy - headHeight, 0, 0);
					} else if (state != DONE) {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isRecord = false;
				// Only a release past the header height refreshes; a shorter pull snaps back.
				if (state == RELEASE) {
					setState(REFRESHING);
					// The state stays REFRESHING, with pull handling off, until the owner calls
					// onRefreshComplete.
					refreshListener.onRefresh();
				} else {
					setState(DONE);
				}
				break;
			}
		}
		// The event is always passed on, so the list still scrolls during a pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		state = newState;
		iv_arrow.setVisibility(state == REFRESHING ? View.GONE : View.VISIBLE);
		progressBar.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		iv_arrow.setImageResource(state == RELEASE ? R.drawable.arrow_up : R.drawable.arrow_down);
		tv_tips.setText(state == RELEASE ? "松开刷新" : state == REFRESHING ? "正在刷新..." : "下拉刷新");
		// DONE hides the header and REFRESHING pins it fully open. PULL and RELEASE leave the
		// padding to onTouchEvent.
		if (state == DONE) {
			headView.setPadding(0, -headHeight, 0, 0);
		} else if (state == REFRESHING) {
			headView.setPadding(0, 0, 0, 0);
		}
	}
}

/*
 * Reports the vertical scroll offset to a listener on every touch event. After the finger lifts,
 * it keeps polling getScrollY until two readings match, so the listener also sees the offset
 * settle.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class RouteDetailScrollView extends ScrollView {
	private int lastScrollY;
	private OnScrollListener onScrollListener;

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Each poll compares the current offset with lastScrollY and re-posts itself after 5 ms while
	 * they differ. The listener is called on every poll, including the final one where nothing
	 * changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			int scrollY = RouteDetailScrollView.this.getScrollY();

			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}

		};
	};

	public RouteDetailScrollView(Context context) {
		super(context, null);
	}

	public RouteDetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public RouteDetailScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Starts the polling chain on release; without it the listener would get no further
			// updates once touch events stop arriving.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}

	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}

}

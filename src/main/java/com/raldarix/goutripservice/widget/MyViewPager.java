/*
 * Keeps a horizontal swipe inside the pager when it sits within a scrolling parent. The down event
 * records where the finger started. Each later move that has travelled farther across than down
 * asks the parent set by setNestedParent to stop intercepting.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

/**
 * 嵌在ListView头部的ViewPager：横向滑动时不让父组件拦截事件
 */
public class MyViewPager extends ViewPager {

	private ViewGroup nestedParent;
	private float downX, downY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedParent(ViewGroup nestedParent) {
		this.nestedParent = nestedParent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (nestedParent != null && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}

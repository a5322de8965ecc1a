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

	private ViewGroup nestedpParent;
	private float downX, downY;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewGroup nestedpParent) {
		this.nestedpParent = nestedpParent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (nestedpParent != null && ev.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			nestedpParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}

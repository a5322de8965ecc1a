/*
 * Turns a ViewPager of images into a carousel that advances one page every 4 seconds, driven by a
 * Handler message that reschedules itself. The four-argument constructor also adds one dot per
 * image to a LinearLayout and, as page-change listener, highlights the dot at position modulo
 * image count. isAutoRotate guards start and stop so repeated calls queue no extra messages.
 */
package com.raldarix.goutripservice.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.adapter.RouteImageViewAdapter;
import com.raldarix.goutripservice.entity.ImageList;

import java.util.List;

public class RouteImageViewPager implements ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private List<ImageList> list;
	private Context context;
	private boolean isAutoRotate = true;
	private final int AUTO_ROTATE_DELAYED = 4000;
	private final int AUTO_ROTATE_WHAT = 0x100;
	private LinearLayout indicatorLayout;
	private int currentItem = 0;

	private Handler handler;

	public RouteImageViewPager(Context context, ViewPager viewPager,
			List<ImageList> list) {
		// handleCallback is a field initializer, so it is already set when the constructor body
		// runs.
		handler = new Handler(handleCallback);
		this.viewPager = viewPager;
		this.list = list;
		viewPager.setAdapter(new RouteImageViewAdapter(context, list));
		// With 3 images the pager opens at position 300.
		viewPager.setCurrentItem(list.size() * 100);
		handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
	}

	public RouteImageViewPager(Context context, ViewPager viewPager,
			List<ImageList> list, LinearLayout indicatorLayout) {
		handler = new Handler(handleCallback);
		this.indicatorLayout = indicatorLayout;
		this.viewPager = viewPager;
		this.list = list;
		this.context = context;

		// Each dot is 14x14 pixels with 10-pixel side margins, and all dots share this one
		// LayoutParams instance.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
		lp.setMargins(10, 0, 10, 0);
		for (int i = 0; i < list.size(); i++) {
			View image = new View(context);
			image.setLayoutParams(lp);
			image.setBackgroundResource(R.drawable.dot_normal);
			indicatorLayout.addView(image);
		}
		// Requires a non-empty list: with no images there is no child 0, and onPageSelected would
		// take a modulo by zero.
		indicatorLayout.getChildAt(0).setBackgroundResource(R.drawable.dot_focused);
		viewPager.setOnPageChangeListener(this);
		// Opening at size*100 keeps the first selected dot at 0; with 3 images, 300 % 3 is 0.
		currentItem = list.size() * 100;
		viewPager.setAdapter(new RouteImageViewAdapter(context, list));
		viewPager.setCurrentItem(currentItem);
		handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
	}

	public void startAutoRotate() {
		if (!isAutoRotate) {
			handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
			isAutoRotate = true;
		}
	}

	public void stopAutoRotate() {
		if (isAutoRotate) {
			handler.removeMessages(AUTO_ROTATE_WHAT);
			isAutoRotate = false;
		}
	}

	public boolean isAutoRotate() {
		return isAutoRotate;
	}

	private Handler.Callback handleCallback = new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			boolean isHandled = false;
			if (msg.what == AUTO_ROTATE_WHAT) {
				// Advances one page and jumps to 0 only when exactly on index size-1. From the
				// starting position size*100 it keeps counting up, for example 300, 301, 302.
				if (viewPager.getCurrentItem() == list.size() - 1) {
					viewPager.setCurrentItem(0);
				} else {
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
				}
				handler.sendEmptyMessageDelayed(AUTO_ROTATE_WHAT, AUTO_ROTATE_DELAYED);
				isHandled = true;
			}
			return isHandled;
		}
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int pos, float offset, int offsetPixels) {

	}

	@Override
	public void onPageSelected(int pos) {
		// Clears the previous dot, then lights the new one by position modulo count; with 3
		// images, selecting 301 lights dot 1.
		indicatorLayout.getChildAt(currentItem % list.size()).setBackgroundResource(R.drawable.dot_normal);
		currentItem = pos;
		indicatorLayout.getChildAt(currentItem % list.size()).setBackgroundResource(R.drawable.dot_focused);
	}
}

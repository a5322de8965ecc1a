/*
 * Pager adapter for endlessly cycling banners. It reports Integer.MAX_VALUE pages, and page p
 * shows URL number p mod size. Each page gets its own new ImageView, which ImageLoader fills and
 * destroyItem removes. Subclasses use the protected constructor and add their own URLs.
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnorix.goutripserviceapp.imageutils.ImageLoader;
import com.raldarix.goutripservice.R;
import com.raldarix.goutripservice.entity.BannerList;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图适配器：无限循环，第position页显示第position % size张图
 */
public class ImageViewAdapter extends PagerAdapter {

	private Context context;
	/**
	 * Protected so that subclasses can fill it from their own entity types.
	 */
	protected List<String> imageUrls = new ArrayList<String>();

	protected ImageViewAdapter(Context context) {
		this.context = context;
	}

	public ImageViewAdapter(Context context, List<BannerList> list) {
		this(context);
		for (BannerList banner : list) {
			imageUrls.add(banner.getImageUrl());
		}
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page's key object is its ImageView itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// For example, with 3 URLs, page 7 shows index 1. The list must not be empty, since size 0
		// makes % throw ArithmeticException.
		ImageLoader.getInstance(context).displayImage(imageUrls.get(position % imageUrls.size()), imageView,
				R.drawable.news_item_default);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

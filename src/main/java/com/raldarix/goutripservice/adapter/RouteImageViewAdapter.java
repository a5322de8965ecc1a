/*
 * Route-detail banner adapter. It fills the inherited URL list from ImageList entries and keeps
 * the parent's endless paging.
 */
package com.raldarix.goutripservice.adapter;

import android.content.Context;

import com.raldarix.goutripservice.entity.ImageList;

import java.util.List;

/**
 * 线路详情轮播图适配器
 */
public class RouteImageViewAdapter extends ImageViewAdapter {

	public RouteImageViewAdapter(Context context, List<ImageList> list) {
		super(context);
		for (ImageList image : list) {
			imageUrls.add(image.getImageUrl());
		}
	}
}

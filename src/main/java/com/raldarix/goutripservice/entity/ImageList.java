/*
 * Route banner entry whose imageUrl feeds RouteImageViewAdapter.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 线路轮播图
 */
public class ImageList implements Serializable {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}

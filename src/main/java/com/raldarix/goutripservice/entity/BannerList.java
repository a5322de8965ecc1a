/*
 * Banner entry whose imageUrl is set by JsonPaser reflection.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 首页轮播图
 */
public class BannerList implements Serializable {

	private String imageUrl;

	public String getImageUrl() {
		return imageUrl;
	}
}

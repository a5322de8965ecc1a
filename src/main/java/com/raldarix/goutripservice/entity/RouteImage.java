/*
 * Route image response wrapper. imageList is the JSON text of the ImageList array.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 线路轮播图结果
 */
public class RouteImage implements Serializable {

	private String processResult;

	private String imageList;

	public String getProcessResult() {
		return processResult;
	}

	public String getImageList() {
		return imageList;
	}
}

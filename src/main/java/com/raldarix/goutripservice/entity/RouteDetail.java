/*
 * Route name and adult price parsed from the route JSON text.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 线路基本信息
 */
public class RouteDetail implements Serializable {

	private String routeName;

	private String adultPrice;

	public String getRouteName() {
		return routeName;
	}

	public String getAdultPrice() {
		return adultPrice;
	}
}

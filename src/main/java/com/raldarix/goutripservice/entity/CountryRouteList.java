/*
 * Route list entry. Every value, including adultPrice, is the text of a JSON member, so prices
 * arrive unparsed.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 国家线路列表项
 */
public class CountryRouteList implements Serializable {

	private String id;

	private String routeName;

	private String routeUrl;

	private String adultPrice;

	public String getId() {
		return id;
	}

	public String getRouteName() {
		return routeName;
	}

	public String getRouteUrl() {
		return routeUrl;
	}

	public String getAdultPrice() {
		return adultPrice;
	}
}

/*
 * One departure date with its prices and remaining seats. All fields are text from JSON.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 每日价格（出发团期）
 */
public class PriceDailyList implements Serializable {

	private String id;

	private String routeId;

	/**
	 * Holds milliseconds as text, so it needs Long.parseLong before it can become a Date.
	 */
	private String date; //出发日期（毫秒）

	private String minDay; //提前报名天数

	private String adultRemain; //余票

	private String adultSalePrice;

	private String childSalePrice;

	private String roomPrice; //房差

	public String getId() {
		return id;
	}

	public String getRouteId() {
		return routeId;
	}

	/**
	 * Unlike the other fields, routeId and date have setters, so they can be changed after
	 * JsonPaser fills them.
	 */
	public void setRouteId(String routeId) {
		this.routeId = routeId;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getMinDay() {
		return minDay;
	}

	public String getAdultRemain() {
		return adultRemain;
	}

	public String getAdultSalePrice() {
		return adultSalePrice;
	}

	public String getChildSalePrice() {
		return childSalePrice;
	}

	public String getRoomPrice() {
		return roomPrice;
	}
}

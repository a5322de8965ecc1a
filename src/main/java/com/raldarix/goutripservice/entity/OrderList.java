/*
 * Order list entry filled by JsonPaser. Status, start time and total price are kept as the raw
 * text of their JSON members.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 订单列表项
 */
public class OrderList implements Serializable {

	private String id;

	private String orderNo;

	private String status;

	private String routeName;

	private String startTime;

	private String startAddress;

	private String realName;

	private String totalPrice;

	/**
	 * JSON text of the travellers on this order, to be parsed separately.
	 */
	private String orderPersonList;

	public String getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getRouteName() {
		return routeName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getRealName() {
		return realName;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getOrderPersonList() {
		return orderPersonList;
	}
}

/*
 * Order returned by submitting an order. Its id and orderNo are the text of the JSON members.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 提交订单返回的订单
 */
public class Order_OrderSubmit implements Serializable {

	private String id;

	private String orderNo;

	public String getId() {
		return id;
	}

	public String getOrderNo() {
		return orderNo;
	}
}

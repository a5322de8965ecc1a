/*
 * Order list response wrapper. orderList is the JSON text of the order array.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 订单列表结果
 */
public class Order implements Serializable {

	private String processResult;

	private String orderList;

	public String getProcessResult() {
		return processResult;
	}

	public String getOrderList() {
		return orderList;
	}
}

/*
 * Serializable wrapper holding order and processResult as raw Strings, with plain getters and
 * setters and no toString.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 
 * @Description 订单详情
 */
public class OrderDetail implements Serializable{

	private String order;
	
	private String processResult;

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public String getProcessResult() {
		return processResult;
	}

	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}
}

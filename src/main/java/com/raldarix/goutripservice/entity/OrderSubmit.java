/*
 * Serializable wrapper holding order and processResult as Strings; only the processResult
 * accessors are synchronized, so they lock on the instance while order reads and writes take no
 * lock.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * @Description 订单提交实体
 */
public class OrderSubmit implements Serializable{

	private String order;
	
	private String processResult;

	public synchronized String getProcessResult() {
		return processResult;
	}

	public synchronized void setProcessResult(String processResult) {
		this.processResult = processResult;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}
}

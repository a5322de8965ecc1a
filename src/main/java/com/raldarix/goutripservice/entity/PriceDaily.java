/*
 * Daily price response wrapper. priceDailyList is the JSON text of the departure array.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 每日价格结果
 */
public class PriceDaily implements Serializable {

	private String processResult;

	private String priceDailyList;

	public String getProcessResult() {
		return processResult;
	}

	public String getPriceDailyList() {
		return priceDailyList;
	}
}

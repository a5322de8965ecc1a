/*
 * Wrapper for the city response. Both fields hold raw JSON text that callers parse again with
 * JsonPaser.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 国家城市结果
 */
public class CityData implements Serializable {

	private String processResult;

	private String cityList;

	public String getProcessResult() {
		return processResult;
	}

	public String getCityList() {
		return cityList;
	}
}

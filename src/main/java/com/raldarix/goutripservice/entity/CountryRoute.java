/*
 * Serializable wrapper that pairs a processResult String with routeList, which stores the routes
 * as one unparsed String rather than as objects; toString prints both.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * @Description 国家线路结果
 */
public class CountryRoute implements Serializable {

	private String processResult;
	
	private String routeList;

	public String getProcessResult() {
		return processResult;
	}

	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}

	public String getRouteList() {
		return routeList;
	}

	public void setRouteList(String routeList) {
		this.routeList = routeList;
	}

	@Override
	public String toString() {
		return "CountryRoute [processResult=" + processResult + ", routeList="
				+ routeList + "]";
	}

	
}

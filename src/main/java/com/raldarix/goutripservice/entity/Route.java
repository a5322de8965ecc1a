/*
 * Route response wrapper. route is the JSON text of the route details.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 线路基本信息结果
 */
public class Route implements Serializable {

	private String processResult;

	private String route;

	public String getProcessResult() {
		return processResult;
	}

	public String getRoute() {
		return route;
	}
}

/*
 * Serializable wrapper holding processResult and routeTravel as raw Strings; routeTravel is a
 * String, not a RouteTravel object.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

public class RouteTravelData implements Serializable {

	private String processResult;

	private String routeTravel;

	public String getProcessResult() {
		return processResult;
	}

	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}

	public String getRouteTravel() {
		return routeTravel;
	}

	public void setRouteTravel(String routeTravel) {
		this.routeTravel = routeTravel;
	}

	@Override
	public String toString() {
		return "RouteTravel [processResult=" + processResult
				+ ", routeTravel=" + routeTravel + "]";
	}

}

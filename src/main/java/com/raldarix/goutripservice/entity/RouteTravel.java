/*
 * Serializable pair of String fields, goCity and backCity, with getters, setters and a toString
 * that prints both.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * @Description 随便走走短线游
 */
public class RouteTravel implements Serializable {

	
	private String goCity;

	private String backCity;

	public String getGoCity() {
		return goCity;
	}

	public void setGoCity(String goCity) {
		this.goCity = goCity;
	}

	public String getBackCity() {
		return backCity;
	}

	public void setBackCity(String backCity) {
		this.backCity = backCity;
	}

	@Override
	public String toString() {
		return "RouteTravel [goCity=" + goCity + ", backCity=" + backCity + "]";
	}

	
}

/*
 * Serializable list item whose four fields are all Strings, including countryList, which holds its
 * entries as one String rather than a collection; toString prints every field.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 大洲列表项
 */
public class ContinentList implements Serializable {

	private String name;

	private String countryList;

	/**
	 * countryNum and routeNum are Strings as well, so they compare and sort as text.
	 */
	private String countryNum;

	private String routeNum;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCountryList() {
		return countryList;
	}

	public void setCountryList(String countryList) {
		this.countryList = countryList;
	}

	public String getCountryNum() {
		return countryNum;
	}

	public void setCountryNum(String countryNum) {
		this.countryNum = countryNum;
	}

	public String getRouteNum() {
		return routeNum;
	}

	public void setRouteNum(String routeNum) {
		this.routeNum = routeNum;
	}

	@Override
	public String toString() {
		return "ContinentList [name=" + name + ", countryList=" + countryList
				+ ", countryNum=" + countryNum + ", routeNum=" + routeNum + "]";
	}

}

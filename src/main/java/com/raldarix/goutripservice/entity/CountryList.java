/*
 * Country under a continent. Its id and name become the extras passed to CountryRouteListActivity.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 大洲下的国家
 */
public class CountryList implements Serializable {

	private String id;

	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}

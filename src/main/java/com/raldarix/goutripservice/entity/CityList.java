/*
 * City entry with an id, a name and the id of its country, filled by JsonPaser. A missing member
 * reads as the text "null".
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 城市列表项
 */
public class CityList implements Serializable {

	private String id;

	private String name;

	private String countryId;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getCountryId() {
		return countryId;
	}
}

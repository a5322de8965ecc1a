/*
 * Serializable holder for a response in three parts, processResult, bannerList and continentList,
 * each kept as an unparsed String, so callers parse the parts themselves; toString prints all
 * three.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 大洲模块整体
 */
public class Continent implements Serializable {

	private String processResult;
	
	/**
	 * A single String, not a list; any items must be read out of its text.
	 */
	private String bannerList;
	
	private String continentList;

	public String getProcessResult() {
		return processResult;
	}

	public void setProcessResult(String processResult) {
		this.processResult = processResult;
	}

	public String getBannerList() {
		return bannerList;
	}

	public void setBannerList(String bannerList) {
		this.bannerList = bannerList;
	}

	public String getContinentList() {
		return continentList;
	}

	public void setContinentList(String continentList) {
		this.continentList = continentList;
	}

	@Override
	public String toString() {
		return "Continent [processResult=" + processResult + ", bannerList="
				+ bannerList + ", continentList=" + continentList + "]";
	}

	
}

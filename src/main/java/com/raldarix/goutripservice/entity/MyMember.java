/*
 * Member response wrapper. processResult and member are nested JSON text to be parsed separately.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 会员信息结果
 */
public class MyMember implements Serializable {

	private String processResult;

	private String member;

	public String getProcessResult() {
		return processResult;
	}

	public String getMember() {
		return member;
	}
}

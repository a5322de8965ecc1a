/*
 * Login response wrapper. processResult and member hold nested JSON text that LoginActivity parses
 * into Login_ProcessResult and MemberData.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 登录结果
 */
public class Login implements Serializable {

	private String processResult;

	private String member;

	public String getProcessResult() {
		return processResult;
	}

	public String getMember() {
		return member;
	}
}

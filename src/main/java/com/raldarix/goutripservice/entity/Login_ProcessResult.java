/*
 * Request status. LoginActivity treats statusCode "200" as success and shows statusDescription
 * otherwise; OrderPayActivity shows only the description.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 登录等接口的处理结果
 */
public class Login_ProcessResult implements Serializable {

	private String statusCode;

	private String statusDescription;

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}
}

/*
 * Request status with a code and a description, both kept as text.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 处理结果
 */
public class ProcessResult implements Serializable {

	private String statusCode;

	private String statusDescription;

	public String getStatusCode() {
		return statusCode;
	}

	public String getStatusDescription() {
		return statusDescription;
	}
}

package com.raldarix.goutripservice.entity;

/**
 * 登录返回的会员信息
 */
public class Login_Member {

	private String id;

	private String realname;

	private String company;

	public String getId() {
		return id;
	}

	public String getRealname() {
		return realname;
	}

	public String getCompany() {
		return company;
	}
}

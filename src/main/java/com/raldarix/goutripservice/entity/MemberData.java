/*
 * Member profile parsed from the member JSON text. LoginActivity saves id, realname and company
 * through SPUtils. All fields are text set by reflection.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 会员信息
 */
public class MemberData implements Serializable {

	/**
	 * Saved as memberId; a non-empty stored value is what marks the user as logged in.
	 */
	private String id;

	private String realname;

	private String sex;

	private String company;

	private String brand;

	private String mobileNumber;

	private String email;

	private String companyAddress;

	public String getId() {
		return id;
	}

	public String getRealname() {
		return realname;
	}

	public String getSex() {
		return sex;
	}

	public String getCompany() {
		return company;
	}

	public String getBrand() {
		return brand;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getEmail() {
		return email;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}
}

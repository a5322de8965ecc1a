/*
 * Traveller kept locally. Unlike the parsed entities, it stores its codes as int and its dates as
 * long, with their meanings given in the field comments. Fields that have not been set stay 0,
 * which matches none of the listed codes.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 本地保存的出游人
 */
public class Tourist implements Serializable {

	private String name;

	private String tel;

	private int sex; //1男 2女

	private int cardType; //1身份证 2护照 3军官证

	private String cardNumber;

	/**
	 * Milliseconds since the epoch, usable directly with new Date(long).
	 */
	private long cardValid; //证件有效期（毫秒）

	private long birthday; //出生日期（毫秒）

	/**
	 * Adult or child; the value decides which count a traveller adds to.
	 */
	private int type; //1成人 2儿童

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public int getCardType() {
		return cardType;
	}

	public void setCardType(int cardType) {
		this.cardType = cardType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public long getCardValid() {
		return cardValid;
	}

	public void setCardValid(long cardValid) {
		this.cardValid = cardValid;
	}

	public long getBirthday() {
		return birthday;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}

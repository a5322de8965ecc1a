/*
 * Traveller on an order detail. Every field, including type, sex, card data, birthday and price,
 * is JSON text set by reflection, so numbers and dates arrive unparsed and must be converted by
 * the caller.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 订单详情中的出游人
 */
public class OrderDetail_Order_OrderPerson implements Serializable {

	private String name;

	private String type;

	private String sex;

	private String tel;

	private String cardType;

	private String cardNumber;

	private String cardValid;

	private String birthday;

	private String price;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getSex() {
		return sex;
	}

	public String getTel() {
		return tel;
	}

	public String getCardType() {
		return cardType;
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardValid() {
		return cardValid;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getPrice() {
		return price;
	}
}

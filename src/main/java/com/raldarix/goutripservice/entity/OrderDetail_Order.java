/*
 * Serializable record of one order's details. Its private fields have getters but no setters or
 * constructor, so Java code can only read them, and values can arrive only through reflection or
 * deserialization. Every field is a String, including the amounts, day count and times, so any
 * arithmetic or date handling needs a conversion first.
 */
package com.raldarix.goutripservice.entity;

import java.io.Serializable;

/**
 * 
 * @Description 订单详情中的订单内容
 */
public class OrderDetail_Order implements Serializable {

	private String orderNo;
	
	private String status;
	
	private String routeName; //线路名称

	private String planTime;

	private String startTime; //开始时间

	private String endTime; //结束时间

	private String routeType; //线路类型

	private String startAddress; //出发城市

	private String returnAddress; //返回城市

	private String company;

	private String realName; //真实姓名

	private String tel; //联系电话

	private String addMoney; //补加金额

	private String type;  //类型

	private String dayNum; //天数

	private String orderType; //订单类型

	private String totalPrice; //总额
	
	/**
	 * Held as a single String, so any entries must be read out of its text.
	 */
	private String orderPersonList;

	public String getOrderNo() {
		return orderNo;
	}

	public String getStatus() {
		return status;
	}

	public String getRouteName() {
		return routeName;
	}

	public String getPlanTime() {
		return planTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getRouteType() {
		return routeType;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getReturnAddress() {
		return returnAddress;
	}

	public String getCompany() {
		return company;
	}

	public String getRealName() {
		return realName;
	}

	public String getTel() {
		return tel;
	}

	public String getAddMoney() {
		return addMoney;
	}

	public String getType() {
		return type;
	}

	public String getDayNum() {
		return dayNum;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public String getOrderPersonList() {
		return orderPersonList;
	}

}

/*
 * Holds app-wide settings: the app id, the server base address, request paths and the customer
 * service phone number.
 */
package com.raldarix.goutripservice.config;

public class Constant
{	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	/**
	 * These fields are not final, so the base address and the paths below can be reassigned at
	 * runtime.
	 */
	public static String INTERFACE_CONTINENT = "https://api.tourservice.example";
	public static String REGISTER = "/member/register.json";
	public static String LOGIN = "/member/login.json";
	public static String ORDERDETAIL = "/route/getOrderDetail.json";
	public static String SUBMITORDER = "/route/orders.json";
	public static final String PAYWEIXIN = "/pay/weixin/createMD5Sign.json";
	
	/** 客服电话*/
	public static final String CUSTOMER_SERVICE_PHONE = "4000000000";
}

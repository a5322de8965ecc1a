/*
 * Static helpers over one private SharedPreferences file: get with a default, put, and clear. Puts
 * and clear use commit, so the write has finished before the call returns. After clear, getString
 * returns the caller's default, which LoginActivity reads as logged out.
 */
package com.raldarix.goutripservice.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户信息（memberId、name、company、password）的SharedPreferences
 */
public class SPUtils {

	private static final String FILE_NAME = "goutrip_user";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return sp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, so the value is stored before the next activity reads it.
		sp(context).edit().putString(key, value).commit();
	}

	/**
	 * 注销：清除全部保存的信息
	 */
	public static void clear(Context context) {
		sp(context).edit().clear().commit();
	}
}

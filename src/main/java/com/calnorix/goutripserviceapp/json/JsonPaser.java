/*
 * Maps JSON onto entity objects by reflection. fill builds an instance with the no-argument
 * constructor and sets each declared String field from the JSON member of the same name. The two
 * public methods wrap it for a single object or for an array of objects.
 */
package com.calnorix.goutripserviceapp.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON解析：实体的每个String字段取同名JSON成员的文本
 * （嵌套的对象、数组为其JSON文本，null或没有该成员为"null"）
 */
public class JsonPaser {

	/**
	 * 解析JSON对象，输入为null或不能解析时返回null
	 */
	public static <T> T getObjectDatas(Class<T> c, String json) {
		try {
			return fill(c, new JSONObject(json));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 解析JSON数组，输入为null或不能解析时返回空列表
	 */
	public static <T> List<T> getArrayDatas(Class<T> c, String json) {
		List<T> list = new ArrayList<T>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(fill(c, array.getJSONObject(i)));
			}
		} catch (Exception e) {
			// 不能解析时返回已解析的部分（通常为空）
		}
		return list;
	}

	private static <T> T fill(Class<T> c, JSONObject o) throws Exception {
		T t = c.getDeclaredConstructor().newInstance();
		for (Field f : c.getDeclaredFields()) {
			// Fields of any other type are left at their Java defaults.
			if (f.getType() == String.class) {
				f.setAccessible(true);
				f.set(t, o.optString(f.getName(), "null"));
			}
		}
		return t;
	}
}

/*
 * Wraps one shared Gson to read JSON text into an object or an ArrayList and to write objects
 * back. When reading, a JsonParseException becomes a null result instead of an exception.
 */
package com.zenvidex.module.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 的简单包装；解析失败时返回 null
 */
public class GJson {

	private static final Gson GSON = new Gson();

	public static <T> T parseObject(String json, Class<T> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/**
	 * JSON 数组转成 ArrayList
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> parseArray(String json, Class<T> clazz) {
		try {
			// getParameterized builds ArrayList<clazz> at run time, so the elements come back as
			// clazz instances; the cast to List<T> is unchecked.
			return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, clazz).getType());
		} catch (JsonParseException e) {
			return null;
		}
	}

	public static String toJsonString(Object object) {
		return GSON.toJson(object);
	}
}

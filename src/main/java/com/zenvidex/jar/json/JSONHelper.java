/*
 * Converts an org.json JSONObject to an entity by way of its text and one shared Gson, and
 * converts objects back to JSON text.
 */
package com.zenvidex.jar.json;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * org.json 对象与实体类互转（字段名即 JSON 的键）
 */
public class JSONHelper {

	private static final Gson GSON = new Gson();

	public static <T> T parseObject(JSONObject json, Class<T> clazz) {
		return GSON.fromJson(json.toString(), clazz);
	}

	public static String toJSON(Object object) {
		return GSON.toJson(object);
	}
}

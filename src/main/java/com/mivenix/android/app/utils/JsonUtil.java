/*
 * Turns JSON text into plain Java collections by recursing through toMap, toList and toValue, or
 * hands the text to one shared Gson instance to bind it onto a class.
 */
package com.mivenix.android.app.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON 解析：服务器回复转成 Map，或交给 Gson 转成实体类
 */
public class JsonUtil {

	/**
	 * A single instance is reused for every call; Gson holds no per-call state.
	 */
	private static final Gson GSON = new Gson();

	/**
	 * JSON 对象转成 Map：对象为 Map，数组为 ArrayList，数字、布尔等都转成 String，null 为 ""
	 */
	public static Map<String, Object> getJosn(String json) throws JSONException {
		// Throws JSONException when the text is not a JSON object, for example when it is a
		// top-level array.
		return toMap(new JSONObject(json));
	}

	public static <T> T paseJsonByGson(String json, Class<T> clazz) {
		return GSON.fromJson(json, clazz);
	}

	private static Map<String, Object> toMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// get never yields Java null here; JSON null arrives as the JSONObject.NULL sentinel
			// and is mapped in toValue.
			map.put(key, toValue(object.get(key)));
		}
		return map;
	}

	private static ArrayList<Object> toList(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0; i < array.length(); i++) {
			list.add(toValue(array.get(i)));
		}
		return list;
	}

	private static Object toValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		} else if (value instanceof JSONArray) {
			return toList((JSONArray) value);
		} else if (value == JSONObject.NULL) {
			return "";
		}
		// Scalars keep only their text, so 1 becomes "1", 2.5 becomes "2.5" and true becomes
		// "true"; callers parse them back as needed.
		return value.toString();
	}
}

/*
 * Every add variant funnels into put, which returns this so calls chain, for example
 * createParams().add("a", "1").getParams().
 */
package com.mivenix.android.app.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求参数：各字段收在一个 JSON 对象里，getParams() 返回 {"params": 该对象}，
 * DataCenter 再把它整个作为表单字段 params 发出
 */
public class Params {

	private final JSONObject fields = new JSONObject();

	private Params() {
	}

	public static Params createParams() {
		return new Params();
	}

	public Params add(String key, String value) {
		return put(key, value);
	}

	/**
	 * 列表以 JSON 数组发送
	 */
	public Params add(String key, List<String> values) {
		// A list such as [x, y] becomes a JSON array value under the key.
		return put(key, new JSONArray(values));
	}

	public Params add(String key, JSONObject value) {
		return put(key, value);
	}

	public Params addParam(String key, String value) {
		return put(key, value);
	}

	/**
	 * The map holds the live fields object rather than a copy, so fields added after this call
	 * still appear in it.
	 */
	public Map<String, Object> getParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", fields);
		return map;
	}

	private Params put(String key, Object value) {
		try {
			// A repeated key replaces the earlier value. A JSONException, such as one for a null
			// key, is logged and swallowed, and the builder keeps going.
			fields.put(key, value);
		} catch (JSONException e) {
			LogUtils.e(e.getMessage(), e);
		}
		return this;
	}
}

/*
 * Subclasses pass the raw reply text to setBaseData and then read status and des through the
 * getters.
 */
package com.mivenix.android.app.net.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回的基本数据：status和desc
 */
public class NetEntity {
	private String status;
	private String des;

	public String getStatus() {
		return status;
	}

	public String getDes() {
		return des;
	}

	/**
	 * 从返回的json里取status和desc；不是json时两者保持null
	 */
	protected void setBaseData(String jsonData) {
		try {
			JSONObject json = new JSONObject(jsonData);
			// With a null fallback, optString leaves a field null when its key is absent; the
			// reply's desc key fills des.
			status = json.optString("status", null);
			des = json.optString("desc", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

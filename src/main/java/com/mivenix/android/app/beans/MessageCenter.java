/*
 * Holds the unread counts for the message center, parsed from a JSON response string by the
 * one-argument constructor; the no-argument constructor leaves every field at its default for use
 * with the setters.
 */
package com.mivenix.android.app.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenter implements Serializable {

	private static final long serialVersionUID = 3L;

	/**
	 * 状态码
	 */
	private int status;

	/**
	 * 状态描述
	 */
	private String des;

	/**
	 * 未读助手消息数量
	 */
	private int unreadAssistantCount;

	/**
	 * 未读代办事项消息数量
	 */
	private int unreadPendingMattersCount;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public int getUnreadAssistantCount() {
		return unreadAssistantCount;
	}

	public void setUnreadAssistantCount(int unreadAssistantCount) {
		this.unreadAssistantCount = unreadAssistantCount;
	}

	public int getUnreadPendingMattersCount() {
		return unreadPendingMattersCount;
	}

	public void setUnreadPendingMattersCount(int unreadPendingMattersCount) {
		this.unreadPendingMattersCount = unreadPendingMattersCount;
	}

	/**
	 * Reads status and desc first, then the counts from the result object only when status is 200;
	 * a status of 404 leaves both counts at 0. A JSONException is printed and swallowed, so fields
	 * read before the failure keep their values and later ones keep their defaults.
	 */
	public MessageCenter(String jsonData) {
		try {
			JSONObject json = new JSONObject(jsonData);
			status = json.getInt("status");
			des = json.getString("desc");
			if (status == 200) {
				JSONObject obj = json.getJSONObject("result");
				unreadAssistantCount = obj.getInt("unread_assistant_count");
				unreadPendingMattersCount = obj.getInt("unread_pending_matters_count");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public MessageCenter() {
	}
	
}

/*
 * Event object carrying one message string, set once at construction.
 */
package com.mivenix.android.app.event;

/**
 * EventBus 事件，带一段文字
 */
public class FirstEvent {

	private String mMsg;

	public FirstEvent(String msg) {
		mMsg = msg;
	}

	public String getMsg() {
		return mMsg;
	}
}

/*
 * Forwards to android.util.Log; "" + msg turns a null message into the text null.
 */
package com.umeng.openim.common;

/**
 * 消息组件的日志
 */
public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, "" + msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, "" + msg);
	}
}

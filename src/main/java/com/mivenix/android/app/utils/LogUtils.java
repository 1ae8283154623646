/*
 * Wraps android.util.Log so that each call is tagged with the simple class name of the code that
 * called it.
 */
package com.mivenix.android.app.utils;

import android.util.Log;

/**
 * 日志工具：标签取调用者的类名，方便在 logcat 中按类过滤
 */
public class LogUtils {

	private static String tag() {
		// Frame 0 is tag(), 1 is d/i/w/e, and 2 is their caller, so tag() must be called directly
		// from those wrappers. For example, com.a.MainActivity gives the tag "MainActivity".
		StackTraceElement caller = new Throwable().getStackTrace()[2];
		String name = caller.getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}

	public static void d(String msg) {
		// Concatenating with "" turns a null message into the text "null".
		Log.d(tag(), "" + msg);
	}

	public static void i(String msg) {
		Log.i(tag(), "" + msg);
	}

	public static void w(String msg) {
		Log.w(tag(), "" + msg);
	}

	public static void e(String msg) {
		Log.e(tag(), "" + msg);
	}

	public static void e(String msg, Throwable tr) {
		Log.e(tag(), "" + msg, tr);
	}
}

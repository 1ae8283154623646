// Stand-in for xUtils3's org.xutils.common.util.LogUtil: logs through android.util.Log, tagged with the caller's class.
package org.xutils.common.util;

import android.util.Log;

public class LogUtil {

	private static String tag() {
		String c = new Throwable().getStackTrace()[2].getClassName();
		return c.substring(c.lastIndexOf('.') + 1);
	}

	public static void d(String content) {
		// Logs even when debug is off, unlike xUtils3.
		Log.d(tag(), String.valueOf(content));
	}

	public static void e(String content) {
		Log.e(tag(), String.valueOf(content));
	}

	public static void w(String content) {
		Log.w(tag(), String.valueOf(content));
	}
}

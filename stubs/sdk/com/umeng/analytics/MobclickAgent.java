// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent: events are not reported anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
	/**
	 * Does nothing; Umeng reports the event.
	 */
	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
	}
}

/*
 * Keeps a single timestamp in its own SharedPreferences file: when the launch log was last sent
 * successfully. MessageSharedPrefs reads it to decide whether that happened today.
 */
package com.umeng.openim;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 消息组件的发送记录：最近一次启动日志发送成功的时间
 */
public class MsgLogStore {

	private static final String PREFS_NAME = "umeng_message_log";
	private static final String KEY_APP_LAUNCH_AT = "KEY_APP_LAUNCH_AT";

	private static MsgLogStore sInstance;

	private final SharedPreferences mPrefs;

	private MsgLogStore(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized lazy singleton bound to the application context.
	 */
	public synchronized static MsgLogStore getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MsgLogStore(context);
		}
		return sInstance;
	}

	public void setMsgConfigInfo_AppLaunchAt(long time) {
		// Milliseconds, as MessageSharedPrefs passes the value to Calendar.setTimeInMillis.
		mPrefs.edit().putLong(KEY_APP_LAUNCH_AT, time).apply();
	}

	/**
	 * 没有记录时为 0
	 */
	public long getMsgConfigInfo_AppLaunchAt() {
		return mPrefs.getLong(KEY_APP_LAUNCH_AT, 0);
	}
}

/*
 * Gives process-wide access to the message component's settings in one SharedPreferences file.
 * String getters return "" when a value is unset, and the launch policy getter returns -1.
 * hasAppLaunchLogSentToday reads the last send time from MsgLogStore and compares its calendar day
 * with today's.
 */
package com.umeng.openim;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * 消息组件保存在 SharedPreferences（MsgConstant.PUSH_SHARED_PREFERENCES_FILE_NAME）中的设置：
 * 应用的 key、渠道和服务器下发的日志发送策略
 */
public class MessageSharedPrefs {

	private static MessageSharedPrefs sInstance;

	private final Context mContext;
	private final SharedPreferences mPrefs;

	private MessageSharedPrefs(Context context) {
		// The application context is kept so the singleton holds no activity.
		mContext = context.getApplicationContext();
		mPrefs = mContext.getSharedPreferences(MsgConstant.PUSH_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Synchronized so threads share one instance; only the first caller's context is used.
	 */
	public synchronized static MessageSharedPrefs getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new MessageSharedPrefs(context);
		}
		return sInstance;
	}

	public String getMessageAppKey() {
		return mPrefs.getString(MsgConstant.KEY_UMENG_MESSAGE_APP_KEY, "");
	}

	public String getMessageAppSecret() {
		return mPrefs.getString(MsgConstant.KEY_UMENG_MESSAGE_APP_SECRET, "");
	}

	public String getMessageBCAppKey() {
		return mPrefs.getString(MsgConstant.KEY_BAICH_MESSAGE_APP_KEY, "");
	}

	public String getMessageChannel() {
		return mPrefs.getString(MsgConstant.KEY_UMENG_MESSAGE_APP_CHANNEL, "");
	}

	/**
	 * 启动日志的发送策略，1 表示不发送；没有设置过时为 -1
	 */
	public int getAppLaunchLogSendPolicy() {
		return mPrefs.getInt(MsgConstant.KEY_APP_LAUNCH_LOG_SEND_POLICY, -1);
	}

	public void setAppLaunchLogSendPolicy(int policy) {
		// apply writes to disk in the background, and the new value is readable in memory right
		// away.
		mPrefs.edit().putInt(MsgConstant.KEY_APP_LAUNCH_LOG_SEND_POLICY, policy).apply();
	}

	public void setTagSendPolicy(int policy) {
		mPrefs.edit().putInt(MsgConstant.KEY_TAG_SEND_POLICY, policy).apply();
	}

	/**
	 * 今天是否已成功发送过启动日志（比较 MsgLogStore 记下的发送时间与今天的日期）
	 */
	public boolean hasAppLaunchLogSentToday() {
		long launchAt = MsgLogStore.getInstance(mContext).getMsgConfigInfo_AppLaunchAt();
		// 0 is MsgLogStore's value for no record, so nothing was ever sent.
		if (launchAt <= 0) {
			return false;
		}
		Calendar sent = Calendar.getInstance();
		sent.setTimeInMillis(launchAt);
		Calendar today = Calendar.getInstance();
		// Compares year and day of year in the default time zone, so a send late yesterday and a
		// check early today give false.
		return sent.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& sent.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}
}

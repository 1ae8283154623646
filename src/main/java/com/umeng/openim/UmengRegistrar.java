/*
 * Keeps a registered flag for each message app key in the component's SharedPreferences. The check
 * method starts a registration track when the flag is unset, and the setter writes it.
 */
package com.umeng.openim;

import android.content.Context;

/**
 * 本设备是否已在友盟消息中心登记；按应用的 key 分别记在消息组件的 SharedPreferences 中
 */
public class UmengRegistrar {

	private static String key(Context context) {
		// Because the app key is part of the key, a different app key starts out unregistered.
		return MsgConstant.KEY_REGISTERED_TO_UMENG + OpenIMAgent.getInstance(context).getMessageAppkey();
	}

	/**
	 * 还没登记时发送登记日志（UTrack.trackRegister，成功后记为已登记）
	 */
	public static void checkRegisteredToUmeng(Context context) {
		boolean registered = context.getSharedPreferences(MsgConstant.PUSH_SHARED_PREFERENCES_FILE_NAME,
				Context.MODE_PRIVATE).getBoolean(key(context), false);
		// Until setRegisteredToUmeng(true) stores the flag, every check calls trackRegister again.
		if (!registered) {
			UTrack.getInstance(context).trackRegister();
		}
	}

	public static void setRegisteredToUmeng(Context context, boolean registered) {
		context.getSharedPreferences(MsgConstant.PUSH_SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(key(context), registered).apply();
	}
}

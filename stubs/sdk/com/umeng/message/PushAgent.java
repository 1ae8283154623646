// Stand-in for Umeng push's com.umeng.message.PushAgent: no push service here; enable() hands out a stable device token kept in SharedPreferences.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class PushAgent {
	static final String PREFS = "umeng_push_stand_in";
	static final String KEY_TOKEN = "device_token";

	private static PushAgent instance;
	private final Context context;
	private UmengNotificationClickHandler clickHandler;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/** Registers this device: makes its token once, keeps it, and reports it on the main thread. */
	public void enable(final IUmengRegisterCallback callback) {
		// Umeng's push service issues the device token; here it is made on the device once and
		// kept in preferences.
		String token = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
		if (token.isEmpty()) {
			token = UUID.nameUUIDFromBytes((context.getPackageName() + UUID.randomUUID()).getBytes())
					.toString().replace("-", "");
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).commit();
		}
		final String registered = token;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onRegistered(registered);
				}
			});
		}
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		// The handler is only stored and never called here, whereas Umeng's agent calls it when a
		// notification is tapped.
		this.clickHandler = handler;
	}
}

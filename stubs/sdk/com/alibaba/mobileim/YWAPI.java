// Stand-in for Alibaba IM's com.alibaba.mobileim.YWAPI: IM entry point; no IM server here, the kit works locally.
package com.alibaba.mobileim;

import android.app.Application;

public class YWAPI {
	private static Application application;
	private static String appKey;

	public static void init(Application app, String key) {
		application = app;
		appKey = key;
	}

	public static YWIMKit getIMKitInstance(String userId, String appKey) {
		return new YWIMKit();
	}
}

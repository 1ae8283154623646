/*
 * Eager singleton that hands out the application Context. Each call delegates to
 * AppContext.getAppContext(), so this class stores no Context itself.
 */
package com.mivenix.android.app;

import android.content.Context;

/**
 * 取应用 Context 的入口，交回 AppContext 实例
 */
public class AppContextHolder {

	private static final AppContextHolder INSTANCE = new AppContextHolder();

	private AppContextHolder() {
	}

	public static AppContextHolder getInstance() {
		return INSTANCE;
	}

	public Context getContext() {
		return AppContext.getAppContext();
	}
}

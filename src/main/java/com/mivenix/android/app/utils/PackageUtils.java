/*
 * Reads the running app's own PackageInfo through the application context.
 */
package com.mivenix.android.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mivenix.android.app.AppContext;

/**
 * 应用包信息
 */
public class PackageUtils {

	/**
	 * 本应用的包信息（versionName、versionCode）
	 */
	public static PackageInfo getPackageInfo() {
		Context context = AppContext.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup targets the app's own package, so the checked exception is rethrown
			// unchecked and callers never get null.
			throw new RuntimeException(e);
		}
	}
}

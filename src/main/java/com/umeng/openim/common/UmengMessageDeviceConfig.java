/*
 * Reads the message component's settings from the application meta-data in the manifest and
 * supplies a per-install device id.
 */
package com.umeng.openim.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.umeng.openim.MsgConstant;

import java.util.UUID;

/**
 * 从 AndroidManifest 的 meta-data 读消息组件的配置，并给出本机的设备标识（utdid）
 */
public class UmengMessageDeviceConfig {

	private static final String TAG = UmengMessageDeviceConfig.class.getSimpleName();

	/**
	 * application 节点下名为 key 的 meta-data；没有时为 null
	 */
	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			// metaData.get returns an Object, so a numeric meta-data value comes back as its
			// decimal text via toString.
			if (metaData != null && metaData.get(key) != null) {
				return metaData.get(key).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		// Reached both when the key is absent and when the package lookup fails.
		return null;
	}

	public static String getAppkey(Context context) {
		return getMetaData(context, "UMENG_APPKEY");
	}

	public static String getBCAppkey(Context context) {
		return getMetaData(context, "BC_APPKEY");
	}

	public static String getChannel(Context context) {
		return getMetaData(context, "UMENG_CHANNEL");
	}

	/**
	 * 设备标识：第一次取时生成一个 UUID 保存在消息组件的 SharedPreferences 中，以后都用它；出错时为 ""
	 */
	public static String getUtdid(Context context) {
		try {
			SharedPreferences prefs = context.getSharedPreferences(MsgConstant.PUSH_SHARED_PREFERENCES_FILE_NAME,
					Context.MODE_PRIVATE);
			String utdid = prefs.getString(MsgConstant.KEY_UTDID, null);
			if (utdid == null) {
				// A random UUID with dashes removed: 32 hex characters.
				utdid = UUID.randomUUID().toString().replace("-", "");
				// commit writes synchronously, so the id is stored before it is returned and later
				// calls read the same value.
				prefs.edit().putString(MsgConstant.KEY_UTDID, utdid).commit();
			}
			return utdid;
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return "";
		}
	}
}

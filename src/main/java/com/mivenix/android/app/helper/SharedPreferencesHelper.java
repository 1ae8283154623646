/*
 * Wraps one private SharedPreferences file and the single Editor that the constructor opens on it.
 * Reads return fixed defaults, and every put or clear calls apply at once, so changes are never
 * held back for batching.
 */
package com.mivenix.android.app.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.mivenix.android.app.AppConif;

/**
 * SharedPreferences 的读写。每次 put 立即写入；close 等待写入落盘
 */
public class SharedPreferencesHelper {

	private final SharedPreferences preferences;
	private final SharedPreferences.Editor editor;

	/**
	 * 默认文件（AppConif.getSharedprefFilename()，登录信息等）
	 */
	public SharedPreferencesHelper(Context context) {
		this(context, AppConif.getSharedprefFilename());
	}

	public SharedPreferencesHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// One Editor is kept for the object's whole life and reused by every put and clear call.
		editor = preferences.edit();
	}

	/**
	 * 没有时为 null
	 */
	public String getString(String key) {
		return preferences.getString(key, null);
	}

	public void putString(String key, String value) {
		editor.putString(key, value).apply();
	}

	/**
	 * 没有时为 false
	 */
	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		editor.putBoolean(key, value).apply();
	}

	public void clear() {
		// Removes every key of this file, not only the keys this helper wrote.
		editor.clear().apply();
	}

	public void close() {
		editor.commit();
	}
}

/*
 * Network replies and cache replies come through separate methods, each tagged with the requesting
 * method's name.
 */
package com.mivenix.android.app.interf;

/**
 * 与 OnDataReturnListener 相同，只是结果为服务器回复的原文
 */
public interface OnStringDataReturnListener {

	void onStringDataReturn(String id, String result);

	void onStringCacheReturn(String id, String result);
}

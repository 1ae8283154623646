/*
 * Returns the result of StringUtils.MD5 for the input, unchanged.
 */
package com.mivenix.android.app.utils;

/**
 * 加密工具：缓存文件名用 MD5
 */
public class EncryptionUtils {

	public static String MD5encode(String str) {
		return StringUtils.MD5(str);
	}
}

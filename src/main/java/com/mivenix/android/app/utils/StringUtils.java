/*
 * Small static string helpers: emptiness checks, a phone-number check, an MD5 hex digest, a
 * dip-to-pixel conversion using system density, and an error map built in the server reply's
 * shape.
 */
package com.mivenix.android.app.utils;

import android.content.res.Resources;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	/** 11 位、以 1 开头的手机号 */
	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	/**
	 * null 或只含空白时为空
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.toString().trim().length() == 0;
	}

	/**
	 * 与 isEmpty 相同，另把文字 "null"（拼接 null 得到的）也当作空
	 */
	public static boolean strIsEmpty(String str) {
		// Example: " null " counts as empty, but "NULL" does not, because the comparison is
		// case-sensitive.
		return isEmpty(str) || "null".equals(str.trim());
	}

	public static boolean isPhone(String phone) {
		// The input is trimmed first, so surrounding spaces do not fail the match; null returns
		// false.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/**
	 * 32 位小写十六进制的 MD5
	 */
	public static String MD5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] bytes = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// b & 0xff turns the signed byte into 0–255, so -1 becomes "ff", and %02x pads 10
				// to "0a".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are guaranteed by the Java platform, so the checked exceptions are
			// rethrown unchecked.
			throw new RuntimeException(e);
		}
	}

	/**
	 * dip 转 px，按系统屏幕密度
	 */
	public static int convertDipOrPx(int dip) {
		float scale = Resources.getSystem().getDisplayMetrics().density;
		// Adding 0.5 rounds to nearest: 3 dip at density 1.5 gives 4.5 + 0.5 = 5.
		return (int) (dip * scale + 0.5f);
	}

	/**
	 * 本地出错时交给监听者的结果，形状与服务器的回复相同：status 为 "-1"，desc 为出错信息
	 */
	public static Map<String, Object> getErrorMap(String msg) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("status", "-1");
		map.put("desc", msg);
		return map;
	}
}

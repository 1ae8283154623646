package com.umeng.openim.common.util;

/**
 * 字符串判断
 */
public class Helper {

	/**
	 * Only null and zero length count as empty; a string of spaces does not.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}

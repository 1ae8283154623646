// Stand-in for Alibaba IM's com.alibaba.mobileim.YWChannel: channel settings.
package com.alibaba.mobileim;

public class YWChannel {
	private static boolean enableAutoLogin = true;

	public static void setEnableAutoLogin(boolean enable) {
		enableAutoLogin = enable;
	}
}

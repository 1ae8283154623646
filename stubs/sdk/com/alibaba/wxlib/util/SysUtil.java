// Stand-in for Alibaba IM's com.alibaba.wxlib.util.SysUtil: keeps the application and tells whether this is the IM (TCMS) service process.
package com.alibaba.wxlib.util;

import android.app.Application;
import android.content.Context;

public class SysUtil {
	private static Context application;

	public static void setApplication(Context context) {
		application = context;
	}

	public static boolean isTCMSServiceProcess(Context context) {
		String name = Application.getProcessName();
		return name != null && name.endsWith(":TcmsService");
	}
}

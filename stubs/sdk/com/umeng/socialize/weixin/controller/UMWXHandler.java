// Stand-in for Umeng social's com.umeng.socialize.weixin.controller.UMWXHandler: WeChat sign-in registration (nothing to register here).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setRefreshTokenAvailable(boolean available) {
	}

	/**
	 * Registers nothing, unlike Umeng's handler.
	 */
	public void addToSocialSDK() {
	}
}

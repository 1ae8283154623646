// Stand-in for Umeng social's com.umeng.socialize.sso.UMQQSsoHandler: QQ sign-in registration (nothing to register here).
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}

	/**
	 * Registers nothing, unlike Umeng's handler.
	 */
	public void addToSocialSDK() {
	}
}

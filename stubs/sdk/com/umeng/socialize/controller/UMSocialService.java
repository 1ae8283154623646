// Stand-in for Umeng social's com.umeng.socialize.controller.UMSocialService: no third-party app is installed here,
// so sign-in is always cancelled and no platform profile is available.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

	public void doOauthVerify(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
		listener.onStart(platform);
		// Always cancels; Umeng's service runs the platform's authorization instead.
		listener.onCancel(platform);
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
		listener.onStart();
		listener.onComplete(-1, null);
	}
}

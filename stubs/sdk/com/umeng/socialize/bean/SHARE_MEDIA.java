// Stand-in for Umeng social's com.umeng.socialize.bean.SHARE_MEDIA: the sign-in platforms the app uses.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Umeng defines many more platforms.
	 */
	SINA, WEIXIN, QQ
}

// Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback: receives the device token.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String deviceToken);
}

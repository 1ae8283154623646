/*
 * The call carries no data about the user; listeners look up what they need after it.
 */
package com.mivenix.android.app.interf;

/**
 * 用户登录成功的通知
 */
public interface UserLoginInterface {

	void loginSucceed();
}

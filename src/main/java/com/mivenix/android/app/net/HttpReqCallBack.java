package com.mivenix.android.app.net;

/**
 * 网络请求结果回调；tag区分请求
 */
public interface HttpReqCallBack {

	/**
	 * 请求成功，responseData为服务器返回的原文
	 */
	void reqSucceeded(String responseData, String tag);

	/**
	 * 请求失败，errorCode为-1表示参数错误
	 */
	void reqFailed(int errorCode, String failedMsg, Throwable throwable, String tag);
}

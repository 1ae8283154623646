package com.mivenix.android.app.interf;

import java.util.Map;

/**
 * DC/DataCenter 请求的回调，id 为发起请求的方法名，结果为服务器回复转成的 Map
 */
public interface OnDataReturnListener {

	/**
	 * 网络返回的数据（出错时为 StringUtils.getErrorMap 的结果）
	 */
	void onDataReturn(String id, Map<String, Object> result);

	/**
	 * 无网络时读到的缓存数据
	 */
	void onCacheReturn(String id, Map<String, Object> result);
}

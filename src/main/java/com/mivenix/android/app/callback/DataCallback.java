/*
 * Receives one finished request's reply, keyed by the request name.
 */
package com.mivenix.android.app.callback;

import java.util.Map;

/**
 * RequestHelper 请求的回调：tag 为请求名（与 DC 的方法名相同），data 为服务器回复转成的 Map
 */
public interface DataCallback {

	void onDateReturn(String tag, Map<String, Object> data);
}

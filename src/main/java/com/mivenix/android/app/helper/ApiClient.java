/*
 * Runs a synchronous POST and parses the member list, so callers must stay off the main thread.
 */
package com.mivenix.android.app.helper;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.NetworkException;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.HttpUtils;

import java.util.List;
import java.util.Map;

/**
 * 旧版页面的阻塞式请求（在调用方的 AsyncTask 中执行），网络或解析失败时抛出 NetworkException
 */
public class ApiClient {

	/**
	 * 推荐的人：data 为 {"params": {token, page, page_size}}
	 */
	public static List<UserInfo> getRecommendUsers(Map<String, Object> data) throws NetworkException {
		String result = HttpUtils.HttpUrlConn_post(URLs.URL_RECOMMEND_PERSON, data);
		try {
			return ParseJsonHelper.parseMemberList(result);
		} catch (AppException e) {
			// Parse failures are rethrown as NetworkException, so callers handle a single checked
			// exception type.
			throw NetworkException.io(e);
		}
	}
}

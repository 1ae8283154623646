/*
 * Builds a GET URL by appending the map's entries as URL-encoded key=value pairs.
 */
package com.umeng.openim.common.util;

import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

/**
 * 网络相关的工具类
 * 
 */
public class NetUtil {
	/**
	 * 根据url和参数集合构造完整的网络url
	 * */
	public static String buildGetUrl(Map<String, Object> params, String url) {
		// Null or empty params return url unchanged.
		if (null == params || params.isEmpty()) {
		} else {
			StringBuilder sb = new StringBuilder(url);
			Set<String> keys = params.keySet();
			final String ampersand = "&";
			final String question = "?";
			final String equal = "=";
			if (!url.endsWith(question)) {
				sb.append(question);
			}
			for (String key : keys) {
				// A null value becomes an empty string: {a:1, b:null} on "/p" gives "/p?a=1&b=",
				// in the map's key order.
				String value = params.get(key) == null ? "" : params.get(key).toString();
				sb.append(URLEncoder.encode(key) + equal + URLEncoder.encode(value) + ampersand);
			}
			// Drops the '&' after the last pair.
			sb.deleteCharAt(sb.length() - 1);
			url = sb.toString();
		}

		return url;
	}
}

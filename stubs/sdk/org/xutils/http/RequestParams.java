// Stand-in for xUtils3's org.xutils.http.RequestParams: URL, headers, body parts and connect timeout of a request.
package org.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	private final String uri;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	private final List<Object[]> bodyParams = new ArrayList<Object[]>();
	private int connectTimeout = 15000;

	public RequestParams(String uri) {
		this.uri = uri;
	}

	public void addHeader(String name, String value) {
		headers.put(name, value);
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Object[]{name, value});
	}

	public void addBodyParameter(String name, File value) {
		bodyParams.add(new Object[]{name, value});
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public String getUri() {
		return uri;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/** Each entry is {name, String or File}, in the order added. */
	public List<Object[]> getBodyParams() {
		return bodyParams;
	}
}

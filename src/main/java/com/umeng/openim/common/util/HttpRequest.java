/*
 * Wraps one HttpURLConnection per request in a chained builder. Header setters must run before
 * send, because getOutputStream starts the request. body reads the reply and always disconnects,
 * so each instance serves a single request. Every IOException is rethrown as the unchecked
 * HttpRequestException.
 */
package com.umeng.openim.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HttpURLConnection 的简单包装，链式调用：
 * HttpRequest.post(url).acceptJson().contentType(..).send(body).body(charset)。
 * 出错（包括非 2xx 的回复）都抛出 HttpRequestException
 */
public class HttpRequest {

	/**
	 * 网络请求出错
	 */
	public static class HttpRequestException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public HttpRequestException(IOException cause) {
			super(cause);
		}
	}

	private final HttpURLConnection connection;

	private HttpRequest(String url, String method) {
		try {
			// openConnection only prepares the connection; nothing is sent yet.
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
	}

	public static HttpRequest post(String url) {
		return new HttpRequest(url, "POST");
	}

	public HttpRequest acceptJson() {
		connection.setRequestProperty("Accept", "application/json");
		return this;
	}

	public HttpRequest contentType(String contentType) {
		connection.setRequestProperty("Content-Type", contentType);
		return this;
	}

	/**
	 * 写出请求体（UTF-8）
	 */
	public HttpRequest send(String body) {
		try {
			// setDoOutput must come before getOutputStream, which would fail otherwise.
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			throw new HttpRequestException(e);
		}
		return this;
	}

	/**
	 * 按 charset 读出回复的内容
	 */
	public String body(String charset) {
		try {
			// For a status of 400 or above HttpURLConnection throws IOException here, which
			// becomes HttpRequestException.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The whole body is collected as bytes and decoded once, so a multi-byte character
			// split across two reads still decodes correctly.
			return out.toString(charset);
		} catch (IOException e) {
			throw new HttpRequestException(e);
		} finally {
			// Runs on success and on failure alike, releasing the connection either way.
			connection.disconnect();
		}
	}
}

/*
 * Checked exception that only the two factories create. It holds either an HTTP status, with
 * message "http status N" and no cause, or a wrapped I/O exception, with that exception's message
 * and cause and status 0.
 */
package com.mivenix.android.app;

/**
 * 网络异常：http 状态码错误或 io 错误（utils.HttpUtils 抛出）
 */
public class NetworkException extends Exception {

	/** http 状态码，io 错误时为 0 */
	private final int statusCode;

	private NetworkException(String message, int statusCode, Throwable cause) {
		super(message, cause);
		this.statusCode = statusCode;
	}

	public static NetworkException http(int statusCode) {
		return new NetworkException("http status " + statusCode, statusCode, null);
	}

	public static NetworkException io(Exception e) {
		return new NetworkException(e.getMessage(), 0, e);
	}
}

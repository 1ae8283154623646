/*
 * Runnable that holds the intent returned by the city picker. When run, it passes the "city" extra
 * to the page's updateCity JavaScript function, or an empty string when no intent came back.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;

/**
 * 选城市（selectCity）的结果交给网页：调用页面的 updateCity(city)
 */
class ActivityResultRunnable implements Runnable {

	private final URL_show activity;
	private final Intent data;

	ActivityResultRunnable(URL_show activity, Intent data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		String city = data == null ? "" : data.getStringExtra("city");
		activity.webView.loadUrl("javascript:updateCity('" + city + "')");
	}
}

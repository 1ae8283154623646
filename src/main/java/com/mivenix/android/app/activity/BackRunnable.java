/*
 * Runnable that moves the URL_show web view back one page when it has history. Otherwise it calls
 * exit() on the activity.
 */
package com.mivenix.android.app.activity;

/**
 * 网页调用 back：网页能后退就后退，否则关闭 URL_show
 */
class BackRunnable implements Runnable {

	private final URL_show activity;

	BackRunnable(URL_show activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			activity.exit();
		}
	}
}

/*
 * Keeps link navigation inside the URL_show WebView and hides its bottom drawer on every followed
 * link. Returning true tells the WebView the load was handled here.
 */
package com.mivenix.android.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * URL_show 的 WebViewClient：页面内的链接都在本页打开，并收起底部菜单
 */
class UrlWebViewClient extends WebViewClient {

	private final URL_show activity;

	UrlWebViewClient(URL_show activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		activity.drawer.setVisibility(View.GONE);
		return true;
	}
}

/*
 * Web screen for an ad link. It enables JavaScript and UTF-8 text, keeps every followed link
 * inside this WebView, and loads the URL from the BANNER_DETAIL_URL extra.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivenix.android.app.R;

/**
 * 广告（banner、品牌）详情：在 WebView 中打开 BANNER_DETAIL_URL 给出的链接
 */
public class BannerDetailActivity extends BaseActivity {

	public static final String BANNER_DETAIL_URL = "BANNER_DETAIL_URL";

	private WebView webView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_banner_detail);
		webView = (WebView) findViewById(R.id.activity_banner_detail_webview);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(BANNER_DETAIL_URL));
	}
}

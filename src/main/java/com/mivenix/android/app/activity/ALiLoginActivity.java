/*
 * Shows a login page supplied by the server in a WebView and returns that page's login result to
 * the caller. initData sets up the WebView and asks DC for the page. onDataReturn loads the HTML
 * it returns, and scripts on the page call aliLogin through the "htmlInterface" bridge. aliLogin
 * acts only when pageUrl, recorded in onPageStarted, is a data: page or passes
 * WebActivity.isAppHost. It then finishes with RESULT_OK and puts the string under
 * ALI_LOGIN_RESULT.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivenix.android.app.R;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.Map;

/**
 * 阿里 H5登录
 *
 */
public class ALiLoginActivity extends BaseActivity implements OnDataReturnListener{
	/**
	 * 阿里登录的返回值
	 */
	public static final String ALI_LOGIN_RESULT = "ALiLoginResult";
	/**
	 * 显示阿里登录的网址
	 */
	public static final String BANNER_DETAIL_URL = "BANNER_DETAIL_URL";
	
	private WebView webView;
	/** 当前页面的地址，只有服务器给的登录页或本站页面才能交回登录结果 */
	private volatile String pageUrl;
	
	
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_banner_detail);
		
		webView = (WebView) findViewById(R.id.activity_banner_detail_webview);
	}
	
	

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initData() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Exposes this activity's @JavascriptInterface methods, here only aliLogin, to page
		// scripts as window.htmlInterface.
		webView.addJavascriptInterface(this, "htmlInterface");
		webView.setHorizontalScrollBarEnabled(false);//水平不显示  
		webView.setHorizontalScrollbarOverlay(false);
		webView.setScrollContainer(false);
        webView.setScrollbarFadingEnabled(false);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,
					String url) {
				// Keeps every link navigation inside this WebView instead of handing it to another
				// app.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Written on the UI thread but read by aliLogin on the WebView's JavaScript bridge
				// thread, hence the field is volatile.
				pageUrl = url;
				waitDialog.showWaittingDialog("正在加载……");
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				waitDialog.dismissWaittingDialog();
			}
		});
		DC.getInstance().userAliLogin(this);
		waitDialog = new WaitDialog(this);
		waitDialog.showWaittingDialog();
	}
	
	@JavascriptInterface
	public void aliLogin(String s){
		// A null pageUrl parses as an empty URI with no scheme, so the call is ignored unless
		// isAppHost accepts that URI.
		Uri page = Uri.parse(pageUrl == null ? "" : pageUrl);
		if(!"data".equals(page.getScheme()) && !WebActivity.isAppHost(page)){
			return;
		}
		getIntent().putExtra(ALI_LOGIN_RESULT, s);
		setResult(RESULT_OK,getIntent());
		finish();
	}

	private WaitDialog waitDialog;
	@Override
	public void onDataReturn(String key, Map<String, Object> result) {
		waitDialog.dismissWaittingDialog();
		// A missing "result" entry becomes the text "null", which is then shown as the page.
		String data = result.get("result")+"";
		// loadData gives the page a data: URL, which is why aliLogin accepts that scheme.
		webView.loadData(data, "text/html; charset=UTF-8", null);
	}

	@Override
	public void onCacheReturn(String key, Map<String, Object> result) {
		
	}
}

/*
 * Shows the Alipay binding page inside a WebView. The page's HTML is not loaded from a URL; it
 * comes from the server's Alipay status request and is then loaded as data. The page reports the
 * binding outcome by calling bindingALiPay through the htmlInterface bridge. The activity then
 * shows the result, moves to card certification on success, and closes.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.Map;

/**
 * 支付宝绑定页面
 */
public class BoundALiActivity extends BaseActivity implements OnDataReturnListener {
	
	public static final String BANNER_DETAIL_URL = "BANNER_DETAIL_URL";
	public static final String BOUND_ALI_RESULT = "BoundALiResult";
	
	private WebView webView;
	private WaitDialog waitDialog;
	/**
	 * Created with the activity on the main thread, so runnables posted here run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_banner_detail);
		webView = (WebView) findViewById(R.id.activity_banner_detail_webview);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initData() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");//设置默认编码
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//设置布局类型
		webSettings.setUseWideViewPort(true);//设为使用宽视口
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page scripts can call this activity's @JavascriptInterface methods through the name
		// htmlInterface.
		webView.addJavascriptInterface(this, "htmlInterface");
		webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Link navigation is kept inside this WebView rather than handed to another app.
				view.loadUrl(url);
				return true;
			}
			
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				waitDialog.showWaittingDialog("正在加载……");
			};
			
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				waitDialog.dismissWaittingDialog();
			};
		});
		// The reply arrives in onDataReturn, which loads the HTML; the wait dialog covers the time
		// until then.
		DC.getInstance().getAlipayStatus(this, SharePerferncesUtil.getInstance().getToken());
		waitDialog = new WaitDialog(this);
		waitDialog.showWaittingDialog();
	}
	
	@JavascriptInterface
	public void bindingALiPay(final String bindingJson){
		// Bridge calls arrive on a WebView thread, so the UI work is posted to the main handler.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					Map<String, Object> data = JsonUtil.getJosn(bindingJson);
					// Success needs status equal to the string "200"; otherwise desc is shown if
					// present, else a generic failure.
					if (data.containsKey("status") && "200".equals(data.get("status"))) {
						TostMessage("绑定成功");
						Intent intent = new Intent(BoundALiActivity.this,CertificationCardActivity.class);
						startActivity(intent);
					}else{
						if(data.containsKey("desc")){
							TostMessage(data.get("desc")+"");
						}else{
							TostMessage("绑定失败");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					TostMessage("数据异常，请联系维护人员");
				}
				// The screen closes after every outcome, including a parse error.
				BoundALiActivity.this.finish();
			}
		});
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		waitDialog.dismissWaittingDialog();
		// String concatenation turns a missing result into the text "null" instead of failing.
		String html = result.get("result") + "";
		webView.loadData(html, "text/html; charset=UTF-8",  null);
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		
	}
}

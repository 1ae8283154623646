/*
 * Shows one system message: the title goes in the top bar and the page at the message's go_url
 * loads in a WebView. The activity is exposed to page JavaScript as "htmlInterface" with exit and
 * back methods. Links stay inside the WebView except tel: links, which go to the system. Both the
 * top-bar back button and the back key walk the WebView history before closing the screen.
 */
package com.mivenix.android.app.imactivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.beans.gson.MessageDetail;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

public class SystemMessageInfoActivity extends BaseActivity {

    private TextView title;
    private WebView content;
    /**
     * Read from the "Message" intent extra; if it is absent this stays null and initData loads
     * nothing.
     */
    private MessageDetail.MessageDetailResultBean message = null;
    private WaitDialog waitDialog;
    /**
     * Created on the main thread. JavascriptInterface methods are called on a WebView background
     * thread, so back() posts its WebView calls through this handler.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.im_sys_msg_detail);
        message = (MessageDetail.MessageDetailResultBean) getIntent().getSerializableExtra("Message");
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        title = (TextView) topBar.findViewById(R.id.tv_topbar_title);
        content = (WebView) findViewById(R.id.content);
        WebSettings webSettings = content.getSettings();
        waitDialog = new WaitDialog(this);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // JavaScript must be enabled for the page to reach the exit and back methods registered on
        // the next line.
        webSettings.setJavaScriptEnabled(true);
        content.addJavascriptInterface(this, "htmlInterface");
        content.setWebViewClient(new WebViewClient()//WebViewClient类用于接收WebView的内部事件
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //在WebView中继续打开网页
                // Returning true in both branches means the WebView never handles the URL itself.
                // tel: links go to a system dialer via ACTION_VIEW, and if no app can take them
                // nothing happens; every other URL is loaded into this same WebView.
                if (url.startsWith("tel:")) {//tel: 由系统自动处理
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可处理 tel: 的应用，忽略
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
                // Shown on every page start and dismissed in onPageFinished, so it covers each
                // navigation and not just the first load.
                waitDialog.showWaittingDialog("正在加载……");// 页面开始加载时调用
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                waitDialog.dismissWaittingDialog();// 页面加载完成调用
            }
        });

    }

    @Override
    protected void initData() {
        if (message != null) {
            if (message.getTitle() != null) {
                title.setText(message.getTitle());
            }
            content.loadUrl(message.getGo_url());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                // Steps back through WebView history first and closes the screen only when there
                // is none.
                if (content.canGoBack()) {
                    content.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override //监听Back键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean _return = false;
        // Consumes the back key only when there is history to go back to; otherwise the default
        // handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && content.canGoBack()) {
            content.goBack();
            _return = true;
        } else {
            _return = super.onKeyDown(keyCode, event);
        }
        return _return;
    }

    @JavascriptInterface
    public void exit() {
        finish();
    }

    @JavascriptInterface
    public void back() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (content.canGoBack() && message.getGo_url().indexOf(content.getUrl()) < 0) {
                    content.goBack();
                } else {
                    exit();
                }
            }
        });
    }
}

/*
 * Hosts a WebView page flow that turns Alipay H5 payment links into calls to the Alipay SDK and
 * handles all other links itself. The WebViewClient set up in initData checks each navigated url
 * with PayTask. A payment url is paid on a worker thread, and the result is either reloaded into
 * the page or passed to iAliPayEvent before the activity closes. The lifecycle callbacks and the
 * payment thread share three flags that decide whether the Alipay app was opened. urlStack mirrors
 * the pages this activity loads so the back key can check the previous one.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.LogUtils;

import java.util.Stack;

public class WebAlipayActivity extends WebActivity {

    /**
     * True only while the worker thread is blocked inside h5Pay; it is set just before the call
     * and cleared just after the app-opened check.
     */
    private boolean executeAlipayH5Pay = false;
    /**
     * Set by onPause and cleared by onResume, so it reflects the activity's most recent lifecycle
     * callback.
     */
    private boolean alipayPause = false;
    /**
     * Result of operationAlipayAppOpened, read once per payment to choose between reloading the
     * page and finishing.
     */
    private boolean alipayAppOpened = false;
    /**
     * Every url this activity loads is pushed here, the back key pops one, and getPrevUrl reads
     * the entry below the top.
     */
    private Stack<String> urlStack = new Stack();// 维护历史 url


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.w(" ");
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initData() {
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        // LOAD_NO_CACHE makes each page load come from the network rather than the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);

        // Page scripts can reach this activity as htmlInterface; on API 17+ they can call only
        // methods annotated with @JavascriptInterface.
        webView.addJavascriptInterface(this, "htmlInterface");
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new WebViewClient()
        {
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    String url)
            {
                LogUtils.w("url:" + url);
                final PayTask task = new PayTask(WebAlipayActivity.this);
                LogUtils.w("PayTask checkAccountIfExist:" + task.checkAccountIfExist());
                // An empty value sends the url to the tel: check or to an ordinary page load
                // below.
                final String ex = task.fetchOrderInfoFromH5PayUrl(url);
                LogUtils.w("PayTask fetchOrderInfoFromH5PayUrl:" + ex);
                LogUtils.w("webView.getUrl():" + view.getUrl());
                LogUtils.w("webView.getOriginalUrl():" + view.getOriginalUrl());
                if (!TextUtils.isEmpty(ex)) {
                    // h5Pay blocks until the payment ends, so it runs on a new thread instead of
                    // the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.w("task.h5Pay 111");
                            setExecuteAlipayH5Pay(true);
                            H5PayResultModel result = task.h5Pay(ex, true);
                            LogUtils.w("task.h5Pay 222");
                            // This has to run before the flag is cleared on the next line, because
                            // operationAlipayAppOpened needs executeAlipayH5Pay to still be true.
                            operationAlipayAppOpened();
                            setExecuteAlipayH5Pay(false);
                            String code = result.getResultCode();
                            LogUtils.w("H5PayResultModel.getResultCode():" + result.getResultCode());
                            LogUtils.w("H5PayResultModel.getReturnUrl():" + result.getReturnUrl());

                            // A trimmed result code of 4000 with no Alipay app detected keeps the
                            // user in the page by loading the original url. The load is handed to
                            // callBack instead of touching the WebView from this worker thread.
                            if (isAlipayAppOpened() == false && "4000".equals(code.trim())) {
                                LogUtils.w("isAlipayAppOpened() == false && == 4000 \u4e3a\u771f");
                                callBack.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtils.w("webView.loadUrl(url) url:" + url);

                                        urlStack.push(url);// 维护历史 url
                                        webView.loadUrl(url);
                                    }
                                });
                            } else {
                                LogUtils.w("isAlipayAppOpened() == false && == 4000 \u4e3a\u5047");
                                // Any other outcome reports the trimmed code and the full result
                                // to iAliPayEvent, if one is set, and then closes the activity.
                                if (iAliPayEvent != null)
                                    iAliPayEvent.onAliPayEvent(code.trim(), result);
                                finish();
                            }

                        }
                    }).start();
                } else if (url.startsWith("tel:")) {
                    // 对拨号链接进行处理，跳到正确的页面
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // startActivity throws ActivityNotFoundException when no app handles tel:, so
                    // the page just stays where it is.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可处理 tel: 的应用，忽略
                    }
                } else {
                    LogUtils.w("view.loadUrl(url); url:" + url);

                    // Ordinary links load in the same WebView, and the url is recorded first so
                    // urlStack stays in step with the WebView history.
                    urlStack.push(url);// 维护历史 url
                    view.loadUrl(url);
                }
                // Every branch has already dealt with the url, so the drawer is hidden and true
                // stops the WebView from loading the url a second time.
                slidingDrawer.setVisibility(View.GONE);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The loading dialog is skipped while pased is true, but onPageFinished always
                // dismisses it.
                if (!pased) {
                    waitDialog.showWaittingDialog("正在加载……");
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                waitDialog.dismissWaittingDialog();
            }
        });


        // url is the extra written by openUI, and the confirm button loads it again later.
        url = getIntent().getStringExtra("urlshowurl");
        LogUtils.w("第一次进来的url:" + url);

        urlStack.push(url);// 维护历史 url

        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public boolean isExecuteAlipayH5Pay() {
        LogUtils.w("executeAlipayH5Pay:" + executeAlipayH5Pay);
        return executeAlipayH5Pay;
    }

    public void setExecuteAlipayH5Pay(boolean executeAlipayH5Pay) {
        this.executeAlipayH5Pay = executeAlipayH5Pay;
    }

    public boolean isAlipayPause() {
        LogUtils.w("alipayPause:" + alipayPause);
        return alipayPause;
    }

    public void setAlipayPause(boolean alipayPause) {
        this.alipayPause = alipayPause;
    }

    public boolean isAlipayAppOpened() {
        LogUtils.w("alipayAppOpened:" + alipayAppOpened);
        return alipayAppOpened;
    }

    public void setAlipayAppOpened(boolean alipayAppOpened) {
        this.alipayAppOpened = alipayAppOpened;
    }

    /**
     * For example, if the activity received onPause while h5Pay was blocking and onResume has not
     * run yet, both flags are true and the app counts as opened. If onResume has already cleared
     * alipayPause, the result is false.
     */
    public void operationAlipayAppOpened() {
        if (isExecuteAlipayH5Pay() && isAlipayPause()) {
            setAlipayAppOpened(true);
        } else {
            setAlipayAppOpened(false);
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity, such as a service or the
     * application, start this screen.
     */
    public static void openUI(Context context, String url) {
        Intent intent = new Intent(context,
                WebAlipayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("urlshowurl", url);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        LogUtils.w(" ");
        switch (v.getId()) {
            case R.id.cancel:
                LogUtils.w("== cancel");
                slidingDrawer.setVisibility(View.GONE);
                slidingDrawer.animateToggle();
                break;
            // Reloads the starting url as a new history entry and closes the drawer.
            case R.id.confirm:
                LogUtils.w("== confirm");
                urlStack.push(url);// 维护历史 url
                webView.loadUrl(url);
                slidingDrawer.animateToggle();
                slidingDrawer.setVisibility(View.GONE);
                break;
            case R.id.web_topbar_select:
                LogUtils.w("== web_topbar_select");
                break;
            default:
                break;
        }
    }


    /**
     * With the stack [A, B, C], size is 3 and the method returns get(1) = B. With fewer than two
     * entries it returns "".
     */
    private String getPrevUrl() {
        int size = urlStack.size();
        LogUtils.w("urlStack.size():" + size);
        for (int i = 0; i < size; i++) {
            LogUtils.w("url:" + i + ":" + urlStack.get(i));
        }
        return size >= 2 ? urlStack.get(size - 2) : "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The three checks are not exclusive, and finish does not end this method, so goBack can
        // still run after an earlier finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.w("== KeyEvent.KEYCODE_BACK");
            String url = webView.getUrl();
            LogUtils.w("== KeyEvent url:" + url);
            if (TextUtils.isEmpty(url) || !webView.canGoBack()) {
                super.finish();
            }
            // The previous page is looked up before anything is popped, so getPrevUrl still sees
            // the current page on top.
            if (webView.canGoBack() && is_official_H5_Alipay(getPrevUrl())) {// 上一页是支付宝官方 H5 页面时关闭
                super.finish();
            }
            if (webView.canGoBack()) {
                if (!urlStack.empty())
                    urlStack.pop();// 当前页面的 url 出栈
                webView.goBack();
            }
        }
        // Every key, including back, returns false without calling super, so no key is reported as
        // handled here.
        return false;
    }

    @Override
    protected void onResume() {
        LogUtils.w(" ");
        // Clearing the flag on every resume means a payment counts as opening the app only if the
        // activity is still paused when h5Pay returns.
        setAlipayPause(false);
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.w(" ");
        // The pause flag is set before super.onPause so the payment thread can see it as soon as
        // the activity leaves the foreground.
        setAlipayPause(true);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.w(" ");
    }

    /**
     * Intercepts urls in the same way as the client in initData but skips the flags and urlStack.
     * After h5Pay it loads any non-empty return url, then reloads the original url through
     * callBack.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            LogUtils.w("demo url:" + url);

            final PayTask task = new PayTask(WebAlipayActivity.this);
            final String ex = task.fetchOrderInfoFromH5PayUrl(url);
            LogUtils.w("demo ex:" + ex);
            if (!TextUtils.isEmpty(ex)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.w("demo task.h5Pay 111");
                        H5PayResultModel result = task.h5Pay(ex, true);
                        LogUtils.w("demo task.h5Pay 222");
                        LogUtils.w("H5PayResultModel.getResultCode():" + result.getResultCode());
                        LogUtils.w("H5PayResultModel.getReturnUrl():" + result.getReturnUrl());
                        if (!TextUtils.isEmpty(result.getReturnUrl())) {
                            view.loadUrl(result.getReturnUrl());
                        }
                        callBack.post(new Runnable() {
                            @Override
                            public void run() {
                                view.loadUrl(url);
                            }
                        });

                    }
                }).start();
            } else {
                // Urls without order info load directly in the same view.
                view.loadUrl(url);
            }
            return true;
        }
    }

}

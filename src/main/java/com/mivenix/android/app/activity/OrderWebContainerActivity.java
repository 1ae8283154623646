/*
 * Shows a full-screen WebView that loads one of three server pages, chosen by the int extra
 * "type", with the stored token appended as a query parameter. onCreate adds a gray strip the
 * height of the status bar to the decor view, and initView then sets up the WebView and loads the
 * URL. Links on the same host as that starting URL stay in the WebView, and any other link goes to
 * an ACTION_VIEW intent. Page scripts call back through the "htmlInterface" object to go back,
 * close, open a chat or open BuyClothesPlanActivity, and that activity's result triggers a reload.
 * The pased flag, kept by onPause and onResume, stops the loading dialog from being shown while
 * paused.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.widget.WaitDialog;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class OrderWebContainerActivity extends Activity {

    /**
     * Set in initView and set to null in onDestroy, so every other method relies on it being set
     * between those two calls.
     */
    private WebView orderView;

    //加载dialog
    private WaitDialog waitDialog;
    /**
     * A plain TextView used only as a colored bar whose height matches the status bar; view is the
     * decor view that holds it.
     */
    private TextView windowTitle;
    private ViewGroup view;

    protected void initData() {

    }

    /**
     * True between onPause and onResume; only onPageStarted reads it.
     */
    private boolean pased = false;

    /**
     * Stays "" unless type is 8, 9 or 10. An empty baseUrl has no host, so isBaseHost returns
     * false and every clicked link is sent to an external app.
     */
    private String baseUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWindowTitle must run before addView, because addView needs the TextView it creates.
        view = (ViewGroup) getWindow().getDecorView();
        initWindowTitle();
        view.addView(windowTitle);
        setContentView(R.layout.activity_order_web_container);
        this.initView(savedInstanceState);
    }

    public void initWindowTitle() {
        windowTitle = new TextView(this);
        // The height comes from getStatusBarHeight, which returns 0 when the lookup fails, so the
        // bar then takes no space.
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, this.getStatusBarHeight());
        windowTitle.setBackgroundColor(AppContext.getAppContext()
                .getResources().getColor(R.color.gray));
        windowTitle.setLayoutParams(lParams);
    }

    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Finds the platform's internal dimen class by name and reads its status_bar_height
            // field as a resource id, then converts it to pixels through the app's resources; any
            // exception is printed and the height stays 0.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = AppContext.getAppContext().getResources()
                    .getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return statusBarHeight;
    }

    protected void initView(Bundle savedInstanceState) {
        this.initListener();
        orderView = (WebView) this.findViewById(R.id.webview);
        waitDialog = new WaitDialog(this);
        initWebView();
        // Defaults to 0 when the extra is missing. 0, and any value other than 8, 9 or 10, reaches
        // the default branch and leaves baseUrl as "".
        int mIntExtra = getIntent().getIntExtra("type", 0);
        switch (mIntExtra) {
            case 8:
                // For example, type 8 with token "abc" gives URLs.URL_ORDER + "?token=abc".
                baseUrl = URLs.URL_ORDER + "?token="
                        + SharePerferncesUtil.getInstance().getToken();
                break;
            case 9:
                baseUrl = URLs.URL_FASHION_CREATE + "?token="
                        + SharePerferncesUtil.getInstance().getToken();
                break;
            case 10:
                baseUrl = URLs.URL_PROFIT_SHARE + "?token="
                        + SharePerferncesUtil.getInstance().getToken();
                break;

            default:
                break;
        }
        LogUtil.d("URL:" + baseUrl);
        orderView.loadUrl(baseUrl);
    }

    private void initListener() {

    }

    /**
     * Steps back through the WebView history first and closes the activity only when there is no
     * page to return to.
     */
    private void userDoBack() {
        if (orderView.canGoBack()) {
            orderView.goBack();
        } else {
            this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                userDoBack();
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    // webview javascript 接口
    @JavascriptInterface
    public void back() {
            // Methods exposed to JavaScript run on a WebView background thread, so the WebView is
            // touched only inside this Runnable on the UI thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (orderView.canGoBack()) {
                        orderView.goBack();
                    } else {
                        OrderWebContainerActivity.this.exit();
                    }
                }
            });
    }

    @JavascriptInterface
    public void exit() {
        this.finish();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        WebSettings webSettings = orderView.getSettings();
        // JavaScript must be on for page scripts to reach the object registered as
        // "htmlInterface".
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
         webSettings.setDomStorageEnabled(true);
        // Exposes this activity to page scripts as "htmlInterface". On API 17 and above, only
        // public methods marked @JavascriptInterface can be called: back, exit, goService and
        // buyClothesPlan.
        orderView.addJavascriptInterface(this, "htmlInterface");
        orderView.getSettings().setAppCacheEnabled(true);
        // This call replaces the LOAD_NO_CACHE mode set above, so LOAD_DEFAULT is the mode in
        // effect.
        orderView.getSettings().setCacheMode(
                WebSettings.LOAD_DEFAULT);
        orderView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // The loading dialog is shown only while the activity is not paused; it is
                // dismissed whenever the page finishes.
                if (!pased) {
                    waitDialog.showWaittingDialog("正在加载……");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                waitDialog.dismissWaittingDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Always returns true, so the WebView never loads a URL on its own. Same-host URLs
                // are loaded again with loadUrl, and other URLs go to an external app. If no app
                // can handle one, the error is logged and the current page stays.
                if (isBaseHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
                return true;
            }

        });

    }

    /**
     * Compares hosts without regard to case, so hosts "shop" and "SHOP" match. A null url, or one
     * with no host, gives false because equalsIgnoreCase(null) is false.
     */
    private boolean isBaseHost(String url) {
        String baseHost = Uri.parse(baseUrl).getHost();
        String host = url == null ? null : Uri.parse(url).getHost();
        return baseHost != null && baseHost.equalsIgnoreCase(host);
    }

    /**
     *
     * 联系客服
     *
     * @param json 含 customer_id、type、order_id 的 JSON
     *
     */
    @JavascriptInterface
    public void goService(final String json) {
        LogUtils.w(" 111");
            // The JSON is parsed on the UI thread. A missing customer_id, type or order_id throws,
            // the exception is caught and logged, and no chat opens. Note that toChating takes
            // uid, orderId and type in that order.
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(
                                json);
                        String uid = jsonObject.getString("customer_id");
                        String type = jsonObject.getString("type");
                        String orderId = jsonObject.getString("order_id");
                        LogUtils.w(" 222");
                        UIHelper.toChating(OrderWebContainerActivity.this, uid,
                                orderId, type, null);
                        LogUtils.w(" 333");
                    } catch (Exception e) {
                        LogUtils.e(e.getMessage(), e);
                    }
                }
            });
    }

    @JavascriptInterface
    public void buyClothesPlan(String orderId) {
        LogUtils.w("orderId:" + orderId);
        Intent intent = new Intent(this, BuyClothesPlanActivity.class);
        intent.putExtra("BuyClothesPlanOrderId", orderId);
        // Request code 2 is the one onActivityResult checks before reloading the page.
        startActivityForResult(intent, 2);
    }

    // 返回刷新页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.w(" ");
        // Reloads after any return from BuyClothesPlanActivity, whatever the resultCode.
        // runOnUiThread runs the Runnable at once here, because this callback is already on the UI
        // thread.
        if (requestCode == 2) {

            runOnUiThread(new Runnable() {
                public void run() {
                    orderView.reload();
                }
            });

        }
    }

    @Override
    protected void onResume() {
        pased = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        pased = true;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and child views removed before destroy(), and the field is then
        // cleared. After that the decor view is emptied and the strip reference dropped, all
        // before super.onDestroy.
        orderView.stopLoading();
        orderView.onPause();
        orderView.removeAllViews();
        orderView.destroy();
        orderView = null;
        view.removeAllViews();
        windowTitle = null;
        super.onDestroy();
    }
}

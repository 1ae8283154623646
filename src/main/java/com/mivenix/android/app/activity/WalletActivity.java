/*
 * Shows the wallet web page inside a WebView and lets that page drive native screens through a
 * JavaScript bridge named htmlInterface. initView builds the wallet URL from the host and the
 * stored token and finds the WebView. initData must run after it to configure the WebView, load
 * the URL and attach a client that shows the wait dialog while each page loads. Bridge methods
 * called by the page post their work to mHandler, so view and dialog calls run on the main thread.
 * The back key, or the page's own back call, walks WebView history before closing the activity.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.widget.WaitDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 钱包
 *
 */
public class WalletActivity extends BaseActivity
{

    private WebView webView;

    private ValueCallback<Uri> mUploadMessage;

    private static final int FILECHOOSER_RESULTCODE = 1;

    private String url;

    /**
     * Created with the activity on the main thread. Runnables posted here from bridge methods,
     * which WebView invokes on its own thread, therefore run where views may be touched.
     */
    private Handler mHandler = new Handler();

    private WaitDialog waitDialog;

    private String mCameraFilePath = null;

    private String wardrobeType;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_wallet);

        String address = "";
        try
        {
            address = URLEncoder.encode(AppContext.getAppContext().getAdderss()
                    .getAddress(), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        // The token is appended as stored, with no URL encoding, so the page receives exactly the
        // saved value.
        url = URLs.HTTP + URLs.HOST + "/Wallet/?token=" + SharePerferncesUtil.getInstance().getToken();

        webView = (WebView) findViewById(R.id.activity_wallet_webview);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initData()
    {
        // 初始化设置WebView
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes the public @JavascriptInterface methods of this activity to page scripts as
        // window.htmlInterface.
        webView.addJavascriptInterface(this, "htmlInterface");

        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient()
        {

            // Every link is loaded in this WebView rather than handed to another app. Returning
            // true tells WebView that the load was handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                super.onPageStarted(view, url, favicon);
                waitDialog.showWaittingDialog("正在加载……");
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                waitDialog.dismissWaittingDialog();
            }
        });

        // The client callbacks above use waitDialog. They are delivered on the main thread after
        // this method returns, by which point this assignment has run.
        waitDialog = new WaitDialog(this);
    }

    @JavascriptInterface
    public void exit()
    {
        finish();
    }

    @JavascriptInterface
    public void goHomePage()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Reloads the wallet start URL built in initView.
                webView.loadUrl(url);
            }
        });
    }

    /**
     * 实名认证
     */
    @JavascriptInterface
    public void realNameCertificate()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The dialog stays up until the status request answers, and both the success and
                // the failure branch dismiss it.
                waitDialog.showWaittingDialog();
                Params url = Params.createParams();
                url.add("token", SharePerferncesUtil.getInstance().getToken());
                HttpUtils.postJson(URLs.URL_CER_STATUS, url, new HttpUtils.Listener()
                {
                    @Override
                    public void onSuccess(JSONObject response)
                    {
                        waitDialog.dismissWaittingDialog();
                        if (response != null)
                        {
                            try
                            {
                                // The status arrives as a numeric string. Values 301 to 305 each
                                // open one native step, and any other value opens nothing.
                                int status = Integer.parseInt((String) response.get("status"));
                                switch (status)
                                {
                                    case 301://绑定手机号
                                        startActivity(new Intent(WalletActivity.this, BindingMobileActivity.class));
                                        break;
                                    case 302://身份证认证
                                        Intent i = new Intent(WalletActivity.this, CertificationStateActivity.class);
                                        i.putExtra("status", 302);
                                        // The raw result field is passed along as a string for the
                                        // certification screen to read.
                                        i.putExtra("result", response.get("result").toString());
                                        startActivity(i);
                                        break;
                                    case 303://身份证认证审核状态
                                        Intent in = new Intent(WalletActivity.this, CertificationStateActivity.class);
                                        in.putExtra("status", 303);
                                        in.putExtra("result", response.get("result").toString());
                                        startActivity(in);
                                        break;
                                    case 304://绑定支付宝
                                        startActivity(new Intent(WalletActivity.this, BindingAlipayActivity.class));
                                        break;
                                    case 305://跳转到认证成功页面
                                        startActivity(new Intent(WalletActivity.this, CertificationCardActivity.class));
                                        break;
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFailure(String error)
                    {
                        // On network failure the user sees a toast and stays on the wallet page.
                        TostMessage("网络异常");
                        waitDialog.dismissWaittingDialog();
                    }
                });
            }
        });

    }

    @JavascriptInterface
    public void back()
    {
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Goes back through history unless nothing is left or the current page is the
                // URL_HFASHION index, in which case the activity closes instead.
                if (webView.canGoBack()
                        && !webView.getUrl()
                        .equals(URLs.URL_HFASHION + "/index"))
                {
                    webView.goBack();
                }
                else
                {
                    exit();
                }

            }
        });
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The hardware back key mirrors back() but has no index check. Other keys are ignored, and
        // false is returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (webView.canGoBack())
            {
                webView.goBack();
            }
            else
            {
                finish();
            }
        }
        return false;
    }
}

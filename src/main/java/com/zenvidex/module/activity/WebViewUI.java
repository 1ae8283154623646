/*
 * Web screen where back walks the page history before leaving. While the web view can go back,
 * back stops the current load and returns one page. With no history left, the key goes to super,
 * which handles back as usual.
 */
package com.zenvidex.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mivenix.android.app.utils.LogUtils;

public class WebViewUI extends WebViewAbsUI {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtils.w("onKeyDown keyCode == KEYCODE_BACK");
                if (this.webView.canGoBack()) {
                    // Stopping the load first keeps a page still loading from continuing after
                    // going back.
                    this.webView.stopLoading();
                    this.webView.goBack();
                    return true;
                }
        }
        // Reached for every other key, and for back once there is no history.
        return super.onKeyDown(keyCode, event);
    }

    public static void openUI(Context context, String url) {
        Intent new_intent = new Intent(context, WebViewUI.class);
        new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new_intent.putExtra(WebViewAbsUI.Extra_URL, url);
        context.startActivity(new_intent);
    }

}

/*
 * Web screen that ignores the back key, so back never leaves the page or closes the activity. It
 * is started through openUI with a URL, which the base class loads.
 */
package com.zenvidex.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mivenix.android.app.utils.LogUtils;

public class WebViewLaunchUI extends WebViewAbsUI {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Empty override; the base class's onCreate already builds the view.
     */
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Consuming back stops super from finishing the activity.
            case KeyEvent.KEYCODE_BACK:
                LogUtils.w("onKeyDown keyCode == KEYCODE_BACK");
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void openUI(Context context, String url) {
        Intent new_intent = new Intent(context, WebViewLaunchUI.class);
        new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new_intent.putExtra(WebViewAbsUI.Extra_URL, url);
        context.startActivity(new_intent);
    }

}

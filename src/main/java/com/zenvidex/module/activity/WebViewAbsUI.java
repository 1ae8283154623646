/*
 * Base activity that fills the screen with a WebViewN and loads a URL taken from the launching
 * intent. onCreate builds the web view, reads the URL, calls the init hook, and then loads the
 * page. The lifecycle overrides log, and onDestroy also destroys the web view.
 */
package com.zenvidex.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zenvidex.module.widget.WebViewN;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.utils.LogUtils;

public abstract class WebViewAbsUI extends BaseActivity {

    /**
     * Extra key that each subclass's openUI uses to pass the page address.
     */
    public static final String Extra_URL = "Extra_URL";

    protected WebViewN webView;

    protected String url = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.w(" ");

        this.webView = new WebViewN(context);
        this.webView.init(ui);
        this.webView.setFitsSystemWindows(true);
        setContentView(this.webView);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                this.url = bundle.getString(Extra_URL);
            }
        }

        // Runs after the URL is read but before loading, so a subclass can replace url or
        // configure webView here.
        init();

        LogUtils.w("url:" + url);

        // Without the extra, url stays null and the view stays blank.
        if (this.url != null) {
            this.webView.loadUrl(url);
        }
    }

    protected void init() {

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    protected void onStart() {
        LogUtils.w(" ");
        super.onStart();
    }

    protected void onPause() {
        LogUtils.w(" ");
        super.onPause();
    }

    protected void onResume() {
        LogUtils.w(" ");
        super.onResume();
    }

    protected void onStop() {
        LogUtils.w(" ");
        super.onStop();
    }

    protected void onRestart() {
        LogUtils.w(" ");
        super.onRestart();
    }

    protected void onDestroy() {
        LogUtils.w(" ");
        // The web view is destroyed before the activity's own teardown.
        this.webView.destroy();
        super.onDestroy();
    }

    public void onBackPressed() {
        LogUtils.w(" ");
        super.onBackPressed();
    }

}

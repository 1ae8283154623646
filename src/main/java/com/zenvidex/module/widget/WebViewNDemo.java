/*
 * Demo screen that hosts a WebViewN, opens the bundled asset page html5/index.html, and maps
 * buttons to its goRoot, goRoot(url), goClearTop and reload calls. initView inflates the layout,
 * finds the views and registers this activity as click listener for every button. initData then
 * loads the page, so it needs initView to have run first. onDestroy destroys the web view before
 * the base class's own teardown.
 */
package com.zenvidex.module.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.utils.LogUtils;

import java.io.File;

public class WebViewNDemo extends BaseActivity {
    protected Button
            module_webviewndemo_goroot,
            module_webviewndemo_goroot_url,
            module_webviewndemo_gocleartop,
            module_webviewndemo_reload,
            module_webviewndemo_test1, module_webviewndemo_test2, module_webviewndemo_test3, module_webviewndemo_test4;
    /**
     * Found in initView and then used by initData, onClick and onDestroy.
     */
    protected WebViewN webView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.module_webviewn_demo);
        webView = (WebViewN) findViewById(R.id.module_webviewndemo_webviewn);

        module_webviewndemo_goroot = (Button) findViewById(R.id.module_webviewndemo_goroot);
        module_webviewndemo_goroot.setOnClickListener(this);

        module_webviewndemo_goroot_url = (Button) findViewById(R.id.module_webviewndemo_goroot_url);
        module_webviewndemo_goroot_url.setOnClickListener(this);

        module_webviewndemo_gocleartop = (Button) findViewById(R.id.module_webviewndemo_gocleartop);
        module_webviewndemo_gocleartop.setOnClickListener(this);

        module_webviewndemo_reload = (Button) findViewById(R.id.module_webviewndemo_reload);
        module_webviewndemo_reload.setOnClickListener(this);

        // The four test buttons get the listener, but onClick has no case for their ids, so
        // tapping them does nothing.
        module_webviewndemo_test1 = (Button) findViewById(R.id.module_webviewndemo_test1);
        module_webviewndemo_test1.setOnClickListener(this);

        module_webviewndemo_test2 = (Button) findViewById(R.id.module_webviewndemo_test2);
        module_webviewndemo_test2.setOnClickListener(this);

        module_webviewndemo_test3 = (Button) findViewById(R.id.module_webviewndemo_test3);
        module_webviewndemo_test3.setOnClickListener(this);

        module_webviewndemo_test4 = (Button) findViewById(R.id.module_webviewndemo_test4);
        module_webviewndemo_test4.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (webView == null) {
            LogUtils.w("webViewN == null");
        }
        if (webView.getWebView() == null) {
            LogUtils.w("webViewN.getWebView() == null");
        }
        // Relative asset path handed to loadAssets as is.
        String url = "html5/index.html";
        File SD = Environment.getExternalStorageDirectory();
        LogUtils.w("SD:" + SD.getAbsolutePath());
        webView.loadAssets(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is only logged; the event then goes to the base class unchanged.
            case KeyEvent.KEYCODE_BACK:
                LogUtils.w("onKeyDown keyCode == KEYCODE_BACK");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Each case forwards to the web view method of the same name; other ids fall through with
        // no effect.
        switch (v.getId()) {

            case R.id.module_webviewndemo_goroot:
                webView.goRoot();
                break;
            case R.id.module_webviewndemo_goroot_url:
                webView.goRoot("http://m.people.cn/n4/2016/0519/c127-6887831.html");
                break;
            case R.id.module_webviewndemo_gocleartop:
                webView.goClearTop("http://www.baidu.com");
                break;
            case R.id.module_webviewndemo_reload:
                webView.reload();
                break;
        }
    }


    /**
     * 开启本演示页面
     * @param context
     */
    public static void openUI(Context context){
        Intent intent = new Intent(context, WebViewNDemo.class);
        // Required because context may be a non-activity context, such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the base class teardown runs.
        webView.destroy();
        super.onDestroy();
    }
}

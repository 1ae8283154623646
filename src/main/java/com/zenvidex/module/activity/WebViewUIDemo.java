/*
 * Menu screen with four buttons that open the three web screens on a fixed URL or open the
 * WebViewN demo. initView inflates the layout and routes every button click to onClick, which
 * picks the screen by view id. initData also opens WebViewUI directly, so that screen starts as
 * soon as the hook runs.
 */
package com.zenvidex.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zenvidex.module.widget.WebViewNDemo;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.utils.LogUtils;

public class WebViewUIDemo extends BaseActivity {

    public static final boolean debug = false;

    /**
     * The single address passed to all three web screens.
     */
    protected String url = "http://www.baidu.com";

    protected Button module_webviewuidemo_default;
    protected Button module_webviewuidemo_main;
    protected Button module_webviewuidemo_launch;
    protected Button module_webviewuidemo_webviewn_demo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.module_webviewui_demo);

        this.module_webviewuidemo_default = (Button) findViewById(R.id.module_webviewuidemo_default);
        // The activity itself is the click listener; onClick below tells the buttons apart by id.
        this.module_webviewuidemo_default.setOnClickListener(this);
        this.module_webviewuidemo_main = (Button) findViewById(R.id.module_webviewuidemo_main);
        this.module_webviewuidemo_main.setOnClickListener(this);
        this.module_webviewuidemo_launch = (Button) findViewById(R.id.module_webviewuidemo_launch);
        this.module_webviewuidemo_launch.setOnClickListener(this);
        this.module_webviewuidemo_webviewn_demo = (Button) findViewById(R.id.module_webviewuidemo_webviewn_demo);
        this.module_webviewuidemo_webviewn_demo.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Opens the back-navigable web screen at once, with no button press.
        WebViewUI.openUI(this.context, this.url);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                LogUtils.w("onKeyDown keyCode == KEYCODE_BACK");
                // Back is only logged here; super still handles it.
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.module_webviewuidemo_default:
                WebViewUI.openUI(this.context, this.url);
                break;
            case R.id.module_webviewuidemo_main:
                WebViewMainUI.openUI(this.context, this.url);
                break;
            case R.id.module_webviewuidemo_launch:
                WebViewLaunchUI.openUI(this.context, this.url);
                break;
            case R.id.module_webviewuidemo_webviewn_demo:
                WebViewNDemo.openUI(this.context);
                break;
        }
    }

    public static void openUI(Context context) {
        Intent new_intent = new Intent(context, WebViewUIDemo.class);
        new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(new_intent);
    }

}

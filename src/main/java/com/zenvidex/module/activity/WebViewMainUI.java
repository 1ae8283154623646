package com.zenvidex.module.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mivenix.android.app.utils.LogUtils;

/**
 * Web screen where back must be pressed twice within one second to exit, and exiting kills the
 * whole process. The first press shows a toast and stores its time in firstTime. A second press
 * inside the window ends the process.
 */
public class WebViewMainUI extends WebViewAbsUI {

    /**
     * Time of the last back press that showed the toast; starting at 0 means the first press
     * always shows it.
     */
    protected long firstTime = 0;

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
                // Auto-repeat events from a held key skip this check and fall through to super.
                if (event.getRepeatCount() == 0) {
                    long secondTime = System.currentTimeMillis();
                    if ((secondTime - firstTime) > 1000) { // 如果两次按键时间间隔大于1秒，则不退出
                        Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                        firstTime = secondTime;// 更新firstTime
                        return true;
                    } else { // 两次按键不超过1秒时，退出应用
                        // Example: a toast shown at 5000 ms and a press at 5600 ms gives a 600 ms
                        // gap, so the process ends; a press at 6200 ms instead gives 1200 ms and
                        // shows the toast again.
                        android.os.Process.killProcess(android.os.Process.myPid());// 结束进程
                    }
                }
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void openUI(Context context, String url) {
        Intent new_intent = new Intent(context, WebViewMainUI.class);
        new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new_intent.putExtra(WebViewAbsUI.Extra_URL, url);
        context.startActivity(new_intent);
    }

}

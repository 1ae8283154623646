/*
 * Shows the launch screen, then after three seconds opens the guide screen or the banner screen,
 * depending on the "IsNotFirst" flag in the "startInfo" preferences. onCreate opens those
 * preferences, sets the layout, builds the data listener and then calls initData, which checks the
 * stored login data, either starting IM registration or clearing login info, requests the push
 * device token, schedules the delayed redirect and requests launch-ad data. The ad response
 * arrives through the listener and is saved to the "banner" preferences, separately from the
 * timer. onDestroy cancels the timer and drops the listener.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.BannerActivity;
import com.mivenix.android.app.activity.GuidActivity;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.SharedPreferencesHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.ResultUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.util.LogUtil;

public class AppStart extends Activity {

    /**
     * Created in initData and cancelled in onDestroy, so onDestroy relies on initData having run
     * in onCreate first.
     */
    private TimerTask myTimerTask;
    private Timer myTimer;
    /**
     * Set by redirectTo; the task checks it on the UI thread so that redirectTo runs at most once
     * per instance from the timer path.
     */
    private boolean isRedirect = false;
    private SharedPreferencesHelper sHelper;
    /**
     * Context source for the preference helpers and for the result check inside the listener
     * callback.
     */
    private WeakReference<Context> contextWeakReference;
    private OnDataReturnListener onDataReturnListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contextWeakReference = new WeakReference<Context>(this);
        sHelper = new SharedPreferencesHelper(contextWeakReference.get(), "startInfo");
        setContentView(R.layout.activity_start);
        initDataListener();
        initData();
    }

    /**
     * Must run before initData, which passes this listener to DC.adLaunch. A null map or a
     * response with id "user_start_up" is ignored; the cache callback does nothing.
     */
    private void initDataListener() {
        onDataReturnListener = new OnDataReturnListener() {
            @Override
            public void onDataReturn(String id, Map<String, Object> result) {
                if (result == null || "user_start_up".equals(id))
                    return;
                // When ResultUtil.disposeResult222 returns false, nothing is written to the
                // "banner" file.
                if (!ResultUtil.disposeResult222(contextWeakReference.get(), result))
                    return;
                try {
                    // A missing or differently typed "result" entry throws here or at datas.get,
                    // and the catch logs it. A null picture or url is stored as the text "null",
                    // since "" + null yields that string.
                    Map<String, Object> datas = (Map<String, Object>) result.get("result");
                    SharedPreferencesHelper sHelper = new SharedPreferencesHelper(contextWeakReference.get(),
                            "banner");
                    sHelper.putString("bannerimage", "" + datas.get("picture"));
                    sHelper.putString("bannerurl", "" + datas.get("url"));
                    sHelper.close();
                } catch (Exception e) {
                    LogUtils.e(e.getMessage(), e);
                }
            }

            @Override
            public void onCacheReturn(String id, Map<String, Object> result) {

            }

        };
    }

    protected void initData() {
        // The true argument makes the timer thread a daemon, so that thread alone does not keep
        // the JVM running.
        myTimer = new Timer(true);
        if (checkUserInfo()) {
            //如果有用户登录信息，尝试登录IM
            initIMLogin();
        } else {
            // Reached when the stored user data fails checkUserInfo, for example an IM user id of
            // one character; this wipes the whole default preference file.
            SharePerferncesUtil.getInstance().cleanLoginInfo();
        }
        //获取友盟DeviceToken
        AppContext.appContext.getUmMessageToken();
        //启动3秒后定时任务
        myTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRedirect) {//如果尚未执行过跳转界面操作，则执行跳转任务
                            redirectTo();
                        }
                    }
                });
            }
        };
        // Runs once, 3000 ms from now. The task switches to the UI thread because redirectTo calls
        // startActivity and finish.
        myTimer.schedule(myTimerTask, 3000);
        //广告启动页数据
        DC.getInstance().adLaunch(onDataReturnListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending redirect from opening a screen after this activity is
        // destroyed.
        myTimerTask.cancel();
        myTimer.cancel();
        myTimerTask = null;
        myTimer = null;
        onDataReturnListener = null;
    }

    //尝试登录IM服务
    private void initIMLogin() {
        UserInfo user = SharePerferncesUtil.getInstance().getUserInfo();
        // The IM service starts only when the user is logged in. The stored IM user ID must also
        // be longer than one character.
        if (SharePerferncesUtil.getInstance().isLogin() &&
                user != null && user.getImUserID() != null && user.getImUserID().length() > 1) {
            //启动IM Service
            LogUtil.e("startRegistImServices");
            UIHelper.startRegistImServices(getApplicationContext(), user);
        }
    }

    //3秒定时任务：首次启动进入引导页，否则进入广告页
    private void redirectTo() {
        isRedirect = true;
        // No method in this class writes "IsNotFirst"; when it reads false, the guide screen
        // opens.
        if (!sHelper.getBoolean("IsNotFirst")) {
            sHelper.close();
            Intent guide = new Intent(AppStart.this, GuidActivity.class);
            startActivity(guide);
            // finish removes the launch screen, so Back from the next screen does not return here.
            finish();
        } else {
            Intent intent = new Intent(AppStart.this, BannerActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 检查用户登录信息，如果用户已经登录并存在则返回true,否则返回false
     */
    private boolean checkUserInfo() {
        boolean isUserInfo = false;
        try {
            UserInfo user = SharePerferncesUtil.getInstance().getUserInfo();
            // Needs a non-null userId and an IM user id longer than one character: "ab" passes,
            // while "a" or null fails. Unlike initIMLogin, the isLogin flag is not checked.
            if (user != null && user.getUserId() != null && user.getImUserID() != null && user.getImUserID().length() > 1) {
                isUserInfo = true;
            }
        } catch (Exception e) {
            // An exception while reading leaves the result false, so initData then clears the
            // login info.
            e.printStackTrace();
        }
        return isUserInfo;
    }
}

/*
 * Sets up push messaging through a lazily created shared instance. The constructor enables the
 * push agent, logs the device registration id once registration reports back, and installs a click
 * handler that opens a notification's custom text as a web page. Only the context passed on the
 * first instance call is used; contexts passed on later calls are ignored.
 */
package com.mivenix.android.app.imactivity;

import android.content.Context;
import android.widget.Toast;

import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.utils.LogUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

public class NotificationUtils {
    private static NotificationUtils notificationUtils;
    private PushAgent mPushAgent;

    private NotificationUtils(Context ctx) {
        LogUtils.e("初始化推送服务开始");
        mPushAgent = PushAgent.getInstance(ctx);
        mPushAgent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(String arg0) {
                // The id returned here is only logged; the return value is discarded.
                initNotifi(ctx);
            }
        });
        initHandler(ctx);
    }

    public static NotificationUtils instance(Context ctx) {
        if (notificationUtils == null) {
            synchronized (NotificationUtils.class) {
                if (notificationUtils == null) {
                    notificationUtils = new NotificationUtils(ctx);
                }
            }
        }
        return notificationUtils;
    }


    /**
     * 获取推送服务的设备 token
     *
     * @return 设备的推送注册 id
     */
    public String initNotifi(Context context) {
        LogUtils.e("获取设备token开始：");
        String mRegistrationId = UmengRegistrar.getRegistrationId(context);
        LogUtils.e("device_token：" + mRegistrationId);
        return mRegistrationId;
    }

    private void initHandler(final Context ctx) {
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // The custom payload is treated as the URL to open.
                String openUrl = msg.custom;
                // A null or empty payload shows a long toast and opens nothing.
                if (openUrl == null || openUrl.isEmpty()) {
                    Toast.makeText(context, "无效的链接", Toast.LENGTH_LONG).show();
                } else {
                    if (!openUrl.startsWith("http://") && !openUrl.startsWith("https://")) {
                        openUrl = "http://" + openUrl;
                    }
                    WebActivity.openUI(context, openUrl);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

}

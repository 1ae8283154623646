/*
 * Lazily created singleton that validates the push and OpenIM app keys and then starts the SDK.
 * getInstance must be called with a Context before anything else, because it stores the
 * application context in a static field that every other method reads. init reads both keys
 * through getters that prefer values saved in MessageSharedPrefs and fall back to
 * UmengMessageDeviceConfig. It shows a Toast when a key is missing or the lengths don't fit, and
 * otherwise runs onAppStart and YWAPI.init outside the TCMS service process.
 */
package com.umeng.openim;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.wxlib.util.SysUtil;
import com.umeng.openim.common.Log;
import com.umeng.openim.common.UmengMessageDeviceConfig;

/**
 * message sdk groups all exposed APIs together. Developers can call methods
 * after acquiring a unique instance of this class. Before using other methods,
 * developers must call {@link #init()} first.
 * 
 */
public class OpenIMAgent  {
	private static final String TAG = OpenIMAgent.class.getSimpleName();

	private static OpenIMAgent sInstance;
    /**
     * Set only by the first getInstance call, so contexts passed to later calls are ignored.
     */
    private static Context mContext;
    private OpenIMAgent() {

    }

	/**
	 * Get a unique instance of {@link OpenIMAgent}
	 * 
	 * @return an instance of {@link OpenIMAgent}
	 */
    public synchronized static OpenIMAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new OpenIMAgent();
            // Keeping the application context rather than the caller's avoids holding a
            // short-lived context, and init casts this value to Application for YWAPI.init.
            mContext = context.getApplicationContext();
        }
        return sInstance;

    }
    public void init() {

        String umappkey=OpenIMAgent.getInstance(mContext).getMessageAppkey();
        String appkey=OpenIMAgent.getInstance(mContext).getMessageBCAppkey();
        if(umappkey==null){
            Toast.makeText(mContext, "友盟key为空，请正确填写友盟key", Toast.LENGTH_LONG).show();
        }else if(appkey==null){
            Toast.makeText(mContext, "appkey为空，请正确填写appkey", Toast.LENGTH_LONG).show();
        }else if(umappkey.length()<=appkey.length()){
            Toast.makeText(mContext, "请填写正确的友盟key和appkey",Toast.LENGTH_LONG).show();
        }else{
            SysUtil.setApplication(mContext);
            //在TCMS服务进程中不初始化OpenIM
            if (SysUtil.isTCMSServiceProcess(mContext)) {
                ;
            }else{
                onAppStart();
                // sdk init
                YWAPI.init((Application) mContext, appkey);
            }
        }
    }
    public void onAppStart() {

        // check register device token
        UmengRegistrar.checkRegisteredToUmeng(mContext);

        // send launch info
        if (MessageSharedPrefs.getInstance(mContext).getAppLaunchLogSendPolicy() == 1) {
            Log.d(TAG, "launch_policy=1, skip sending app launch info.");
        } else {
            if(!MessageSharedPrefs.getInstance(mContext).hasAppLaunchLogSentToday()){
                UTrack.getInstance(mContext).trackAppLaunch(10*1000L);
            }
        }
    }
    /**
     * 获取push_secret.
     * @return secret.
     */
    public String getMessageSecret(){
        // Each getter tries the stored value first and falls back to manifest or config data when
        // it is null or empty; that fallback can still return null, which is why init checks both
        // keys.
        String secret = MessageSharedPrefs.getInstance(mContext).getMessageAppSecret();
        if (TextUtils.isEmpty(secret)) {
            secret = UmengMessageDeviceConfig.getMetaData(mContext, "UMENG_MESSAGE_SECRET");
        }
        return secret;
    }

    /**
     * 获取 push appKey.
     * @return Key.
     */
    public String getMessageAppkey(){
        String appKey = MessageSharedPrefs.getInstance(mContext).getMessageAppKey();
        if(TextUtils.isEmpty(appKey)) {
            appKey = UmengMessageDeviceConfig.getAppkey(mContext);
        }
        return appKey;
    }

    /**
     * 获取 push bcappkey.
     * @return Key.
     */
    public String getMessageBCAppkey(){
        String appKey = MessageSharedPrefs.getInstance(mContext).getMessageBCAppKey();
        if(TextUtils.isEmpty(appKey)) {
            appKey = UmengMessageDeviceConfig.getBCAppkey(mContext);
        }
        return appKey;
    }
    /**
     * 获取 push渠道.
     * @return channel.
     */
    public String getMessageChannel(){
        String channel = MessageSharedPrefs.getInstance(mContext).getMessageChannel();
        if(TextUtils.isEmpty(channel)) {
            channel = UmengMessageDeviceConfig.getChannel(mContext);
        }
        return channel;
    }


}

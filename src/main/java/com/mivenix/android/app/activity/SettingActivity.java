/*
 * Runs the account settings screen, which shows the user's bound phone number and QQ, WeChat and
 * Weibo nicknames fetched from the server and reacts to taps on each row. Binding a social account
 * happens in two steps through the shared Umeng controller: OAuth first yields the platform id,
 * then a platform-info fetch yields the profile map. Both go to the bind endpoint, and on status
 * 200 the profile is fetched again so the rows refresh. Cache size, cache cleaning and logout run
 * in AsyncTasks so that file and network work stays off the UI thread. Their results are applied
 * in onPostExecute on the UI thread.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.DownLoadAppManager;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.imactivity.IMHelper;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.PackageUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    private TopBar topBar;
    /**
     * Tappable rows, each wired to this activity's onClick in initListener; the TextViews below
     * are labels that sit inside some of these rows.
     */
    private RelativeLayout phoen;
    private RelativeLayout qq;
    private RelativeLayout wx;
    private RelativeLayout wb;
    private RelativeLayout check_update;
    private RelativeLayout clean_cache;
    private RelativeLayout user_back;
    private RelativeLayout about_us;
    private RelativeLayout update_pwd;
    private RelativeLayout privateSet;
    private TextView logout;
    private TextView version;
    /**
     * Holds the cache size string produced by FileUtils.cacheSize, or the fixed text written by
     * CleanCatch after a clean.
     */
    private TextView appcatch;
    /**
     * The text of these four labels doubles as the binding state: onClick compares each one
     * against the literal 未绑定 to decide between starting a bind and reporting it as already bound.
     */
    private TextView phoneNumber;
    private TextView qqnumber;
    private TextView wxnumber;
    private TextView wbnumber;

    /**
     * Shared by all three OAuth flows and the platform-info fetches that follow them; created once
     * in initView.
     */
    private UMSocialService mController;

    /**
     * Kept as fields so the handlers registered with the social SDK in initView stay reachable for
     * the life of the activity.
     */
    private UMQQSsoHandler qqSsoHandler;
    private UMWXHandler wxHandler;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before every findViewById call below, which would otherwise return null
        // because no layout is set yet.
        setContentView(R.layout.activity_setting);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("设置");
        topBar.setRightImageressourse(R.drawable.setting);
        phoen = (RelativeLayout) findViewById(R.id.rl_setting_phone);
        qq = (RelativeLayout) findViewById(R.id.rl_setting_qq);
        wx = (RelativeLayout) findViewById(R.id.rl_setting_wx);
        wb = (RelativeLayout) findViewById(R.id.rl_setting_wb);
        check_update = (RelativeLayout) findViewById(R.id.tv_setting_check_update);
        clean_cache = (RelativeLayout) findViewById(R.id.tv_setting_clean_cache);
        user_back = (RelativeLayout) findViewById(R.id.tv_setting_user_back);
        about_us = (RelativeLayout) findViewById(R.id.tv_setting_about_us);
        update_pwd = (RelativeLayout) findViewById(R.id.tv_setting_update_pwd);
        privateSet = (RelativeLayout) findViewById(R.id.tv_setting_private);
        logout = (TextView) findViewById(R.id.tv_setting_exit_current_account);
        version = (TextView) findViewById(R.id.tv_setting_versionname);
        appcatch = (TextView) findViewById(R.id.tv_settingcatch);

        phoneNumber = (TextView) findViewById(R.id.tv_setting_phonenumber);
        qqnumber = (TextView) findViewById(R.id.tv_setting_qq);
        wxnumber = (TextView) findViewById(R.id.tv_setting_wx);
        wbnumber = (TextView) findViewById(R.id.tv_setting_wb);

        //全局默认平台
       mController =
                UMServiceFactory.getUMSocialService("com.umeng.login");
        //QQ
        qqSsoHandler=new UMQQSsoHandler(SettingActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        // Registering the handler with the SDK lets the later doOauthVerify call with
        // SHARE_MEDIA.QQ route through it.
        qqSsoHandler.addToSocialSDK();

        //微信
        String appId = "YOUR_WX_APP_ID";
        String appSecret = "YOUR_WX_APP_SECRET";
        wxHandler = new UMWXHandler(SettingActivity.this,appId,appSecret);
        // Only QQ and WeChat handlers are registered here; the Weibo flow in onClick goes through
        // the same mController without a handler of its own.
        wxHandler.addToSocialSDK();
        // Runs last because it calls setOnClickListener on the fields assigned above and would hit
        // null ones if it ran earlier.
        initListener();
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's handling runs first; the top bar back arrow registered in initListener
        // has no case in this switch, so anything it does comes from this call.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_setting_phone:

                // v is the tapped row, so findViewById searches only that row's children and finds
                // its own label, whose text is the bound flag.
                TextView tv = (TextView) v.findViewById(R.id.tv_setting_phonenumber);
                if (tv.getText().toString().equals("未绑定")) {
                // The bind-phone screen opens only while the label still reads 未绑定; any other
                // text, such as a number written by setText, counts as bound.
                startActivity(new Intent(SettingActivity.this,SetBindingMobile.class));
                }else{
                    TostMessage("已绑定");
               }

                break;
            case R.id.rl_setting_qq:
                TextView tvqq = (TextView) v.findViewById(R.id.tv_setting_qq);
                if (tvqq.getText().toString().equals("未绑定")) {
                    // Starts QQ OAuth; the listener's callbacks only show toasts, except
                    // onComplete, which carries the authorized values on to the bind.
                    mController.doOauthVerify(SettingActivity.this, SHARE_MEDIA.QQ,new SocializeListeners.UMAuthListener() {

                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
                            // The QQ id is read from the "openid" key and held final so the nested
                            // data listener can capture it.
                            final String content1=value.getString("openid");
                            //获取相关授权信息
                            mController.getPlatformInfo(SettingActivity.this, SHARE_MEDIA.QQ, new SocializeListeners.UMDataListener() {
                                @Override
                                public void onStart() {
                                    Toast.makeText(SettingActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete(int status, Map<String, Object> info) {
                                    // Binding needs both a 200 status and a non-null profile map;
                                    // anything else ends with a toast and no request to the
                                    // server.
                                    if(status == 200 && info != null){
                                        bindQQ(content1,info);
                                    } else {
                                        TostMessage("获取平台数据失败");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                        }
                    });

                }else{
                    TostMessage("已绑定");
                }

                break;
            case R.id.rl_setting_wx:
                TextView tvwx = (TextView) v.findViewById(R.id.tv_setting_wx);
                if (tvwx.getText().toString().equals("未绑定")) {
                    mController.doOauthVerify(SettingActivity.this,SHARE_MEDIA.WEIXIN,new SocializeListeners.UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
                            // WeChat supplies its id under "unionid" rather than "openid", and it
                            // is still sent as the openid parameter in bindWX.
                            final String content1=value.getString("unionid");
                            //获取相关授权信息
                            mController.getPlatformInfo(SettingActivity.this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMDataListener() {
                                @Override
                                public void onStart() {
                                    Toast.makeText(SettingActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete(int status, Map<String, Object> info) {
                                    if(status == 200 && info != null){
                                        // Of the three flows only this one checks the id for null,
                                        // showing a toast instead of calling bindWX.
                                        if (content1 == null) {
                                            Toast.makeText(SettingActivity.this, "绑定异常", 1).show();
                                        }else{
                                        bindWX(content1,info);
                                       }
                                    }else {
                                        TostMessage("微信平台数据获取失败");
                                    }

                                }
                            });
                        }
                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                        }
                    });

                }else{
                    TostMessage("已绑定");
                }
                break;
            case R.id.rl_setting_wb:
                TextView tvwb = (TextView) v.findViewById(R.id.tv_setting_wb);
                if (tvwb.getText().toString().equals("未绑定")) {

                    // Weibo OAuth follows the same two-step pattern as QQ and WeChat.
                    mController.doOauthVerify(SettingActivity.this, SHARE_MEDIA.SINA,new SocializeListeners.UMAuthListener() {


                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onError(SocializeException e, SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onComplete(Bundle value, SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权完成", Toast.LENGTH_SHORT).show();
                            // Weibo's id comes from the "uid" key of the OAuth result.
                            final String content1=value.getString("uid");
                            mController.getPlatformInfo(SettingActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                                @Override
                                public void onStart() {
                                    Toast.makeText(SettingActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete(int status, Map<String, Object> info) {
                                    if(status == 200 && info != null){
                                        // Passes the uid together with the platform info to the
                                        // bind request.
                                        bindWB(content1,info);

                                    } else {
                                        TostMessage("新浪微博平台数据获取失败");
                                    }
                                }
                            });
                        }
                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            Toast.makeText(SettingActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                        }
                    });

                }else{
                    TostMessage("已绑定");
                }
                break;
            case R.id.tv_setting_check_update:
                //发起检测新版本的请求
                System.out.println("当前版本号：" + WindowUtils.getAppVersion(this));
                // A fresh manager and listener are created on every tap.
                DownLoadAppManager downLoadAppManager = new DownLoadAppManager(this);
                downLoadAppManager.setDownLoadAppListener(new DownLoadAppManager.DownLoadAppListener() {
                    @Override
                    public void isHasNewApp(boolean hasNewApp) {
                        // The listener only reacts when no update exists; when one does, this
                        // listener itself shows nothing.
                        if(!hasNewApp){
                           TostMessage("您已经是最新版本，无需升级");
                        }
                    }
                });
                downLoadAppManager.checkNewApp(true);
                break;
            case R.id.tv_setting_clean_cache:
                // A new task object is needed on each tap because an AsyncTask instance can be
                // executed only once and throws if executed again.
                new CleanCatch().execute();
                break;
            case R.id.tv_setting_user_back:
                UIHelper.ShowFeedBack(this);
                break;
            case R.id.tv_setting_about_us:
                UIHelper.ShowAboutUsPage(this);
                break;
            case R.id.tv_setting_private:
                startActivity(new Intent(SettingActivity.this,BlackListActivity.class));
                break;
            case R.id.tv_setting_update_pwd:
                UIHelper.ShowChangePwd(this);
                break;
            case R.id.tv_setting_exit_current_account:
                // Same single-use rule as CleanCatch: each logout tap builds its own AsyncTask.
                new AsyLog().execute();
                break;
            default:
                break;
        }
    }

    /**
     * Every row listed here routes its taps into onClick; a row left out would never reach its
     * switch case.
     */
    private void initListener() {
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        phoen.setOnClickListener(this);
        qq.setOnClickListener(this);
        wx.setOnClickListener(this);
        wb.setOnClickListener(this);
        check_update.setOnClickListener(this);
        clean_cache.setOnClickListener(this);
        user_back.setOnClickListener(this);
        about_us.setOnClickListener(this);
        update_pwd.setOnClickListener(this);
        logout.setOnClickListener(this);
        privateSet.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The version name from PackageUtils is inserted into the current_version string resource
        // format.
        version.setText(getString(R.string.current_version, PackageUtils.getPackageInfo().versionName.toString()));
        // The profile request and the cache-size task run at the same time; they update different
        // views, so the order in which they finish does not matter.
        init();
        new AsyCatch().execute();
    }

    /**
     * Measures the cache on a background thread and shows the result on the UI thread.
     */
    private class AsyCatch extends AsyncTask<Void, Integer, String> {

        @Override
        protected String doInBackground(Void... params) {
            return FileUtils.cacheSize();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null size leaves the label showing whatever it had.
            if (s != null) {
                appcatch.setText(s);
            }
        }
    }
    /**
     * Shows a loading indicator, clears the internal cache in the background, then resets the size
     * label.
     */
    private class CleanCatch extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowLoding("删除中...");
        }

        @Override
        protected Void doInBackground(Void... params) {
            FileUtils.cleanInternalCache();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            CloseLoding();
            // The label is set to a fixed zero value rather than measured again after cleaning.
            SettingActivity.this.appcatch.setText("0.00KB");
            TostMessage("清理完成");
        }
    }
    /**
     * Posts the stored login token to the user-info endpoint and fills the four account labels; it
     * is called from initData and again after every successful bind.
     */
    private void init() {
        Params params = Params.createParams();
        params.add("token", SharePerferncesUtil.getInstance().getToken());

        HttpUtils.postJson(URLs.URL_GETUSERINFO, params, new HttpUtils.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The labels are filled only when ResultUtil.disposeResult accepts the
                    // response.
                    if(ResultUtil.disposeResult(response)){
                        JSONObject jb=response.getJSONObject("result");
                        // A missing key makes getString throw into the catch below, and the labels
                        // set before it stay changed: if "weixin_nickname" is absent, phone and QQ
                        // are updated while WeChat and Weibo keep their old text.
                        setPersonResouce(jb);
                    }

                } catch (JSONException e) {
                    TostMessage("数据解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                TostMessage("网络异常");
            }
        });
    }


    /**
     * Fills the labels in a fixed order: mobile, QQ nickname, WeChat nickname, Weibo nickname.
     */
    private void setPersonResouce(JSONObject response)throws JSONException{
        setText(phoneNumber, response.getString("mobile"));
        setText(qqnumber, response.getString("qq_nickname"));
        setText(wxnumber, response.getString("weixin_nickname"));
        setText(wbnumber, response.getString("weibo_nickname"));
    }

    /**
     * An empty string leaves the label untouched, so a row keeps its current text; if that text is
     * 未绑定, tapping the row still starts the bind flow.
     */
    private void setText(TextView tv,String content){
        if (!content.equals("")) {
            // The grey color is applied only to labels that receive a value.
            tv.setTextColor(Color.parseColor("#969696"));
            tv.setText(content);
        }

    }
    /**
     * Sends the QQ id under "openid", with account_type "qq" and the platform info map serialized
     * as a JSON string under "data".
     */
    private void bindQQ(String content1, Map<String, Object> data){
        Params params = Params.createParams();
        params.add("token", SharePerferncesUtil.getInstance().getToken());
        params.add("openid", content1);
        params.add("account_type", "qq");
        params.add("data",new JSONObject(data).toString());
        HttpUtils.postJson(URLs.BIND, params, new HttpUtils.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {

                    // Success is decided by the "status" field compared with the string "200".
                    if(response.getString("status").equals("200")){
                        TostMessage("QQ绑定成功");
                        // Re-fetching the profile replaces the row label with the server's
                        // nickname, so a second tap reports it as already bound.
                        init();
                    }else
                    try {
                        // The AppException is built and caught right away, so a failure prints its
                        // stack trace and then shows the server's "desc" text.
                        throw AppException.login(response.getString("status"), response.getString("desc"));
                    } catch (AppException e) {
                        e.printStackTrace();
                        TostMessage(response.getString("desc"));
                    }
                } catch (JSONException e) {
                    TostMessage("QQ绑定数据解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                TostMessage("网络异常");
            }
        });
    }

    /**
     * Same request as bindQQ with account_type "weixin"; the "openid" parameter carries the WeChat
     * unionid.
     */
    private void bindWX(String content1, Map<String, Object> data){
        Params params = Params.createParams();
        params.add("token", SharePerferncesUtil.getInstance().getToken());
        params.add("openid", content1);
        params.add("account_type", "weixin");
        params.add("data",new JSONObject(data).toString());
        HttpUtils.postJson(URLs.BIND, params, new HttpUtils.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {

                    // On a non-200 status the server's "desc" message is shown directly, with no
                    // exception step.
                    if(response.getString("status").equals("200")){
                        TostMessage("微信绑定成功");
                        init();
                    }else
                        TostMessage(response.getString("desc"));
                } catch (JSONException e) {
                    TostMessage("微信绑定数据解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                TostMessage("网络异常");
            }
        });
    }
    /**
     * Same request as bindQQ with account_type "weibo"; the "openid" parameter carries the Weibo
     * uid.
     */
    private void bindWB(String content1, Map<String, Object> data){

        Params params = Params.createParams();
        params.add("token", SharePerferncesUtil.getInstance().getToken());
        params.add("openid", content1);
        params.add("account_type", "weibo");
        params.add("data",new JSONObject(data).toString());
        HttpUtils.postJson(URLs.BIND, params, new HttpUtils.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {

                    // Status 200 refreshes the labels through init; any other status shows the
                    // server's "desc" text.
                    if(response.getString("status").equals("200")){
                        TostMessage("微博绑定成功");
                        init();
                    }else
                        TostMessage(response.getString("desc"));
                } catch (JSONException e) {
                    TostMessage("微博绑定数据解析异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                TostMessage("网络异常");
            }
        });
    }


    /**
     * Logs out of IM and then out of the server in the background, and moves to the login screen
     * only on server status "200".
     */
    private class AsyLog extends AsyncTask<Void,Integer,BaseBean>{

        @Override
        protected BaseBean doInBackground(Void... params) {
            BaseBean baseBean=null;
            try {
                // logoutIm catches its own exceptions, so the server logout still runs when IM
                // logout fails.
                logoutIm();
                baseBean = DataLoadHelper.userLogout();
            } catch (AppException e) {
                e.printStackTrace();
            }
            return baseBean;
        }

        @Override
        protected void onPostExecute(BaseBean baseBean) {
            super.onPostExecute(baseBean);
            if (baseBean!=null){
                // Any status other than "200" also leaves the login info and the screen as they
                // are.
                if (baseBean.getStatus().equals("200")){
                    // Saved login info is cleared before LoginActivity starts, so the new screen
                    // does not see the old session.
                    SharePerferncesUtil.getInstance().cleanLoginInfo();
                    Intent intent=new Intent(SettingActivity.this,LoginActivity.class);
                    intent.putExtra("FormTabTag",1000);
                    intent.putExtra("FormSource",1000);
                    startActivity(intent);
                }
            }
        }
    }
    /**
     * 退出IM
     */
    private void logoutIm() {
        try {
            // Runs on AsyLog's background thread; every Exception is caught here, so a failure is
            // only printed.
            IMHelper.getInstance().logoutIm();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

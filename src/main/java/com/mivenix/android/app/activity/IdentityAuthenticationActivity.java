/*
 * Lets the user start either real-name or fashion-consultant verification from two text entries.
 * Each tap posts the saved token to a status endpoint, and the numeric status in the JSON reply
 * picks the next screen. That screen may be a binding screen, the ID card form, a verification
 * state page, the consultant application or its result page. A network failure only shows a toast,
 * and nothing is cached between taps, so every tap queries the server again.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.widget.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 身份认证：实名认证与时尚顾问认证
 */
public class IdentityAuthenticationActivity extends BaseActivity {

    private TopBar mTopBar;
    private TextView realNameAuth,fashionConsuAuth;

    /**
     * Both entries share this activity's onClick with the top bar's back icon, and super.onClick
     * runs before the switch on view id.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identity_authentication);
        mTopBar = (TopBar)findViewById(R.id.identity_auth_topbar);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        mTopBar.setVisi(true,false,false,true,false,false);
        mTopBar.setTitle("身份认证");
        realNameAuth = (TextView)findViewById(R.id.tv_real_name_authentication);
        fashionConsuAuth = (TextView)findViewById(R.id.tv_fashion_consultant_authentication);
        realNameAuth.setOnClickListener(this);
        fashionConsuAuth.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_real_name_authentication:
                realNameAuth();
                break;
            case R.id.tv_fashion_consultant_authentication:
                xsss();
                break;
        }
    }
    /**
     * 获取认证时尚顾问状态
     */
    public void xsss() {
        Params params = Params.createParams();
        params.add("token", SharePerferncesUtil.getInstance().getToken());
        HttpUtils.postJson(URLs.URL_GET_FASHION_STATUS,params,
                new HttpUtils.Listener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtils.e("是否进行时尚顾问认证："+response.toString());
                        try {
                            if (response != null){
                                int status = Integer.parseInt((String) response.get("status"));
                                if (status == 301){//登录异常
                                    try {
                                        throw AppException.login("" + status,
                                                "您的帐号在其他地方登录");
                                    } catch (AppException e) {
                                        e.printStackTrace();
                                    }
                                }else if (status == 50005){//没有注册时尚顾问
                                    IntentActivity(IdentityAuthenticationActivity.this, CertificateCounselor1Activity.class);
                                }else if (status == 50004){//没有注册时尚顾问
                                    IntentActivity(IdentityAuthenticationActivity.this, CertificateCounselor1Activity.class);
                                } else {
                                    Intent mIntent = new Intent(IdentityAuthenticationActivity.this,CounselorAuthResultActivity.class);
                                    startActivity(mIntent);
                                }
                            }
                        } catch (JSONException e) {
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
     * 网络请求，获取实名认证状态
     */
    private void realNameAuth() {
        Params params = Params.createParams();
        params.add("token", SharePerferncesUtil.getInstance().getToken());
        HttpUtils.postJson(URLs.URL_CER_STATUS,params,
                new HttpUtils.Listener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtils.e("实名认证状态："+response.toString());
                        if (response != null){
                            try {
                                int status = Integer.parseInt((String) response.get("status"));
                                switch (status){
                                    case 301://未绑定手机
                                        Intent intentBdDingPhone = new Intent(IdentityAuthenticationActivity.this,BindingMobileActivity.class);
                                        startActivity(intentBdDingPhone);
                                        break;
                                    case 302://待认证
                                        Intent inD = new Intent(IdentityAuthenticationActivity.this,CertificationStateActivity.class);
                                        inD.putExtra("status", 302);
                                        inD.putExtra("result", response.get("result").toString());
                                        startActivity(inD);
                                        break;
                                    case 303://已认证
                                        Intent in = new Intent(IdentityAuthenticationActivity.this,CertificationStateActivity.class);
                                        in.putExtra("status", 303);
                                        in.putExtra("result", response.get("result").toString());
                                        startActivity(in);
                                        break;
                                    case 304://未绑定支付宝
                                        Intent intentBdDingZFB = new Intent(IdentityAuthenticationActivity.this,BindingAlipayActivity.class);
                                        startActivity(intentBdDingZFB);
                                        break;
                                    case 305://未认证
                                        startActivity(new Intent(IdentityAuthenticationActivity.this, CertificationCardActivity.class));
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onFailure(String msg) {
                        TostMessage("网络异常");
                    }
                });
    }
}

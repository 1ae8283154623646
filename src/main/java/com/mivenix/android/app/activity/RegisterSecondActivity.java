/*
 * Second registration step: sets a password for the mobile number that RegisterActivity passes as
 * the "mobileNumber" extra, and creates the account. The register task sends the number and
 * password through DataLoadHelper. It stores the returned UserInfo, with both values filled in,
 * through SharePerferncesUtil, then tries to send the push token. On status "200" the main thread
 * starts IM registration and moves on to InterestSelectedActivity.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 设置密码
 */
public class RegisterSecondActivity extends BaseActivity {


    private CheckBox eyes;
    private EditText firsPwdText;
    private TextView register;
    /**
     * Read from the intent in initData; it is null if the extra was not supplied.
     */
    private String mobileNumber;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register2);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("设置密码"); //设置导航栏标题
        firsPwdText = (EditText) findViewById(R.id.et_register2_pwd);
        register = (TextView) findViewById(R.id.bt_register2_register);
        register.setOnClickListener(this);
        eyes = (CheckBox) findViewById(R.id.ib_register_eyes);
        eyes.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        mobileNumber = getIntent().getStringExtra("mobileNumber");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.ib_register_eyes:
                // The checkbox has already toggled by the time the click handler runs, so checked
                // means show the password as plain text.
                if (eyes.isChecked()) {//显示密码
                    firsPwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {//隐藏密码
                    firsPwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            case R.id.bt_register2_register:
                register();
                break;
        }
    }


    /**
     * 注册
     */
    private void register() {
        // Only emptiness is checked; there is no length or strength rule.
        if (isEmpty(firsPwdText.getText().toString())) {
            TostMessage("密码不能为空");
        } else {
            new register().execute(firsPwdText.getText().toString());
        }
    }


    /**
     * 获取Token请求数据
     */
    private Params getPramars(UserInfo userInfo) {
        // Pairs the account token from registration with the Umeng push token held by AppContext.
        Params pa = Params.createParams();
        pa.add("token", userInfo.getToken());
        pa.add("umeng_token", AppContext.getAppContext().getUmMessageToken());
        return pa;
    }


    private class register extends AsyncTask<String, Integer, UserInfo> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowLoding("注册中……");
        }

        @Override
        protected UserInfo doInBackground(String... params) {
            UserInfo result = null;
            Map<String, Object> maps = new HashMap<String, Object>();
            Map<String, Object> parms = new HashMap<String, Object>();
            // Same nesting as the captcha check, with the map names swapped: parms is the inner
            // object and maps holds it under "params".
            parms.put("mobile", mobileNumber);
            parms.put("password", params[0]);
            maps.put("params", new JSONObject(parms));
            try {
                result = DataLoadHelper.register(maps);
                // The entered number and password are written into the result before both saves,
                // so the stored account and user info carry them.
                result.setUserName(mobileNumber);
                result.setPwd(params[0]);
                SharePerferncesUtil.getInstance().saveUserAccount(result);
                SharePerferncesUtil.getInstance().saveUserInfo(result);
                try {
                    // A failure to send the push token is caught here, so it does not undo the
                    // registration. Only a failure of the register call itself returns null.
                    DataLoadHelper.sendUmengPushToken(getPramars(result).getParams());
                } catch (AppException e) {
                    // 推送令牌发送失败不影响注册结果
                }
            } catch (AppException e) {
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserInfo result) {
            super.onPostExecute(result);
            CloseLoding();
            if (result != null) {
                // Only status "200" moves on. Any other non-null status closes the loading dialog
                // and leaves this screen open with no message.
                if (result.getStatus().equals("200")) {
                    TostMessage(result.getDesc());
                    UIHelper.startRegistImServices(getApplicationContext(), result);
                    IntentActivity(RegisterSecondActivity.this, InterestSelectedActivity.class);
                    // Finishing means Back from the interest screen does not return to the
                    // password form.
                    RegisterSecondActivity.this.finish();
                }
            } else {
                TostMessage("服务异常，请检查网络");
            }
        }
    }
}

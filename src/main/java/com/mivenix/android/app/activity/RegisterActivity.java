/*
 * First registration step: the user enters a mobile number, asks for a verification code, then
 * submits the number and code for checking. getCaptchas posts the number with type "1" and runs a
 * 60-second countdown on the code button. next starts the checkCaptchas task, which checks the
 * code through DataLoadHelper in the background. Its main-thread result decides whether to go on
 * to RegisterSecondActivity, which receives the number. onPause stops the countdown whenever the
 * screen is left.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.widget.MyCountDownTimer;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {


    private TextView getCaptchas;//获取验证码
    private TextView next;//下一步
    private EditText mobilePhone;//手机号码
    private EditText captchasnumber;//验证码号码
    private MyCountDownTimer cd;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("注册"); //设置导航栏标题
        getCaptchas = (TextView) findViewById(R.id.bt_register_getcaptchasbutton);
        getCaptchas.setOnClickListener(this);
        // The countdown runs for 60000 ms in 1000 ms ticks, and MyCountDownTimer is handed the
        // code button to update.
        cd = new MyCountDownTimer(60000, 1000, getCaptchas);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        mobilePhone = (EditText) findViewById(R.id.et_register_mobilenumber);
        mobilePhone.setOnClickListener(this);
        captchasnumber = (EditText) findViewById(R.id.et_register_mobilecaptchas);
        next = (TextView) findViewById(R.id.bt_register_next);
        next.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_register_getcaptchasbutton:
                getCaptchas();
                break;
            case R.id.bt_register_next:
                next();
                break;

            default:
                break;
        }
    }


    /**
     * 下一步
     */
    private void next() {
        // Only emptiness is checked here; the 11-character length rule is applied only when a code
        // is requested.
        if (isEmpty(mobilePhone.getText().toString()) || isEmpty(captchasnumber.getText().toString())) {
            TostMessage("验证码或手机号不能为空");
        } else {
            checkCaptchas captchas = new checkCaptchas();
            // The order matters: doInBackground reads params[0] as the number and params[1] as the
            // code.
            captchas.execute(mobilePhone.getText().toString(), captchasnumber.getText().toString());
        }
    }


    /**
     * 获取验证码
     */
    private void getCaptchas() {
        // Only the length is checked, so any 11 characters pass; digits and prefix are not
        // verified.
        if (mobilePhone.getText().toString().length() != 11) {
            TostMessage("请输入正确的手机号");
            return;
        }
        Params params = Params.createParams();
        params.add("mobile", mobilePhone.getText().toString());
        params.add("type", "1");
        // The countdown starts and the button is disabled before the request is sent, so further
        // taps have no effect while it stays disabled.
        cd.start();
        getCaptchas.setEnabled(false);
        HttpUtils.postJson(URLs.URL_GETCAPTCHAS, params, new HttpUtils.Listener() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The server's desc text is shown whatever the outcome. If desc is missing,
                    // get throws JSONException and the network-error text is shown.
                    Toast.makeText(getApplicationContext(), response.get("desc") + "", Toast.LENGTH_SHORT).show();
                } catch (JSONException e1) {
                    Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                    e1.printStackTrace();
                }
            }

            @Override
            public void onFailure(String msg) {
                TostMessage("网络异常");
            }
        });
    }


    private class checkCaptchas extends AsyncTask<String, Integer, BaseBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowLoding("验证中……");
        }

        @Override
        protected BaseBean doInBackground(String... params) {
            BaseBean result = null;
            Map<String, Object> maps = new HashMap<String, Object>();
            Map<String, Object> parms = new HashMap<String, Object>();
            // The body is nested: the outer map's "params" key holds a JSON object with mobile and
            // checkcode.
            maps.put("mobile", params[0]);
            maps.put("checkcode", params[1]);
            parms.put("params", new JSONObject(maps));
            try {
                result = DataLoadHelper.checkCaptChas(parms);
            } catch (AppException e) {
                // A null result tells onPostExecute that the request itself failed.
                return null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            super.onPostExecute(result);
            CloseLoding();
            // There are three outcomes. Status "200" moves on and calls finish so Back does not
            // return here. A null result means a network problem. Any other status is reported as
            // a wrong code.
            if (result != null && result.getStatus().equals("200")) {
                Intent it = new Intent(RegisterActivity.this, RegisterSecondActivity.class);
                // The number is read from the field again at this point, not taken from the task's
                // parameters.
                it.putExtra("mobileNumber", mobilePhone.getText().toString());
                startActivity(it);
                finish();
            } else if (result == null) {
                TostMessage("网络异常");
            } else {
                TostMessage("验证码错误");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cancel stops the ticks. onFinish is then called directly so the end-of-countdown
        // handling runs at once instead of being skipped.
        cd.cancel();
        cd.onFinish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}

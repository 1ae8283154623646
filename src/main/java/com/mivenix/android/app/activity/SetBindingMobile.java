/*
 * Binds a mobile number to the account in two requests. The code button checks the number's
 * format, starts a 60-second countdown on itself and posts the number with type 3 to the captcha
 * URL. The next button posts number, code and token to the binding URL and closes the screen when
 * the reply's status is 200. Both requests use HttpUtils.postJson and report through listener
 * callbacks that only show toasts or finish.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.MyCountDownTimer;
import com.mivenix.android.app.widget.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

public class SetBindingMobile extends BaseActivity{

	private TextView next;
	private TextView getCaptchas;
	private EditText captchasnumber,mobilePhone;
	private MyCountDownTimer cd;
	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_set_bindmobile);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("绑定手机");
		getCaptchas = (TextView) findViewById(R.id.bt_getcaptchasbutton);
		getCaptchas.setOnClickListener(this);
		// Countdown of 60000 ms that ticks every 1000 ms and drives the code button.
		cd = new MyCountDownTimer(60000,1000,getCaptchas); 
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		mobilePhone = (EditText) findViewById(R.id.et_mobilenumber);
		mobilePhone.setOnClickListener(this);
		captchasnumber = (EditText) findViewById(R.id.et_mobilecaptchas);
		next = (TextView) findViewById(R.id.bt_next);	
		next.setOnClickListener(this);		
		
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_next:// 提交绑定手机下一步
			next();
			break;

		case R.id.bt_getcaptchasbutton:// 获取验证码
			getCaptchas();
			break;

		default:
			break;
		}
	}
	

	/**
	 * 获取验证码
	 */
	private void getCaptchas() {
		// Only this request checks the number's format; next() just checks that both fields are
		// filled.
		if(!StringUtils.isPhone(mobilePhone.getText().toString())){
			TostMessage("请输入正确的手机号");
			return ;
		}else{
			Params params = Params.createParams();
			params.add("mobile", mobilePhone.getText().toString());
			params.add("type",3+"");
			// The countdown starts and the button is disabled before the request is sent, so both
			// happen even when the request fails.
			cd.start();
			getCaptchas.setEnabled(false);
			HttpUtils.postJson(URLs.URL_GETCAPTCHAS, params,
					new HttpUtils.Listener() {

						public void onSuccess(JSONObject response) {
							try {
								// The server's description is shown whatever the status.
								Toast.makeText(getApplicationContext(), response.get("desc")+"", Toast.LENGTH_SHORT).show();
							} catch (JSONException e) {
								Toast.makeText(getApplicationContext(), "解析异常", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							TostMessage("网络异常");
						}
					});
		}
	}

	/**
	 * 绑定手机下一步
	 */
	private void next() {
		if(isEmpty(mobilePhone.getText().toString()) || isEmpty(captchasnumber.getText().toString())){
			TostMessage("验证码或手机号不能为空");
			return ;
		}else{
			Params params = Params.createParams();
			params.add("mobile", mobilePhone.getText().toString());
			params.add("mobilecode",captchasnumber.getText().toString());
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			
			HttpUtils.postJson(URLs.URL_GETMOBILESTATUS, params,
					new HttpUtils.Listener() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								// The status is compared as the string "200". Any other status
								// shows the reply's description and leaves the screen open.
								if(response.get("status").equals("200")){
									finish();
								}else{
									TostMessage(response.get("desc")+"");
								}
							} catch (JSONException e) {
								TostMessage("解析异常");
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg) {
							TostMessage("网络异常");
						}
					});
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the countdown and then calls its finish step directly, so leaving the screen runs
		// the end-of-countdown handling at once instead of when the timer would have run out.
		cd.cancel();
		cd.onFinish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

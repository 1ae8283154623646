/*
 * Binds a phone number to the logged-in account in two steps: the user first asks the server to
 * text a verification code, then submits the number and the code. The code button is locked by a
 * 60-second countdown while a request is pending. When the server accepts the code, the screen
 * opens the Alipay binding screen with the number and closes itself.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.CertificationViewButtom;
import com.mivenix.android.app.widget.MyCountDownTimer;
import com.mivenix.android.app.widget.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定手机
 */
public class BindingMobileActivity extends BaseActivity {
	private TextView getCaptchas,next;
	private MyCountDownTimer cd;
	private EditText mobilePhone,captchasnumber;
	private CertificationViewButtom buttom_view;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bindmobile);
		TopBar topBar=(TopBar)findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("绑定手机");
		getCaptchas=(TextView)findViewById(R.id.bt_getcaptchasbutton);
		getCaptchas.setOnClickListener(this);
		// Sixty seconds in one-second ticks; the code button is passed in so the timer can drive
		// it during the wait.
		cd=new MyCountDownTimer(60*1000, 1000, getCaptchas);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		
		mobilePhone=(EditText)findViewById(R.id.et_mobilenumber);
		mobilePhone.setOnClickListener(this);
		captchasnumber=(EditText)findViewById(R.id.et_mobilecaptchas);
		next=(TextView)findViewById(R.id.bt_next);
		next.setOnClickListener(this);
		
		buttom_view=(CertificationViewButtom)findViewById(R.id.buttom_view);
		buttom_view.settype(1);
	}

	@Override
	protected void initData() {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_next:
			next();
			break;
		case R.id.bt_getcaptchasbutton:
			getCaptchas();
			break;

		}
	}
	/**
	 * 获取验证码按钮
	 */
	private void getCaptchas() {
		// The number is checked locally before any request, so an invalid number never reaches the
		// server.
		if(!StringUtils.isPhone(mobilePhone.getText().toString())){
			TostMessage("请输入正确的手机号");
		}else{
			Params params=Params.createParams();
			params.add("mobile", mobilePhone.getText().toString());
			params.add("type", "3");
			// The countdown starts and the button is disabled before the request is sent, so
			// further taps are blocked for the whole wait even if the request fails.
			cd.start();
			getCaptchas.setEnabled(false);
			HttpUtils.postJson(URLs.URL_GETCAPTCHAS, params, new HttpUtils.Listener() {
						
						@Override
						public void onSuccess(JSONObject response) {
							try {
								// The server's desc text is shown whether or not the code was
								// sent, so success and refusal both reach the user this way.
								TostMessage(response.get("desc")+"");
							} catch (JSONException e1) {
								TostMessage("解析异常");
								e1.printStackTrace();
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
	 * 校验手机号和验证码，成功后进入绑定支付宝页面
	 */
	private void next() {
		// Only empty fields are rejected here; the code itself is checked by the server.
		if(isEmpty(mobilePhone.getText().toString())||isEmpty(captchasnumber.getText().toString())){
			TostMessage("验证码或手机号不能为空");
		}else{
			Params params = Params.createParams();
			params.add("mobile", mobilePhone.getText().toString());
			params.add("mobilecode", captchasnumber.getText().toString());
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			HttpUtils.postJson(URLs.URL_GETMOBILESTATUS, params, new HttpUtils.Listener() {
				
				@Override
				public void onSuccess(JSONObject response) {
					try {
					// The status must equal the string "200"; a numeric 200 would not match and
					// would fall to the desc message instead.
					if(response.get("status").equals("200")){
						Intent it=new Intent(BindingMobileActivity.this, BindingAlipayActivity.class);
						it.putExtra("mobileNumber", mobilePhone.getText().toString());
						startActivity(it);
						finish();
					}else{
						TostMessage(response.get("desc")+"");
					}
					} catch (Exception e) {
						// A parse failure ends here with only a stack trace, so the user sees no
						// message.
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
		// Cancelling stops the ticks, and calling onFinish directly then runs the timer's end
		// handling at once instead of waiting out the minute.
		cd.cancel();
		cd.onFinish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

/*
 * Runs the first step of password recovery: it requests an SMS code for a phone number and then
 * checks the entered code with the server. Each server call runs in its own AsyncTask built on
 * DataLoadHelper. A 200 from the check opens the second step with the phone number. A countdown on
 * the code button starts when a code is requested and is stopped in onDestroy.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.MyCountDownTimer;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** 
 * @Description: (找回密码界面)
 */
public class ForgetPwdActivity extends BaseActivity{
	
	private TopBar topBar;							//自定义标题栏
	private EditText mobilenumber,captchas;			//手机号码EditText 验证码EditText
	private TextView nextButton,captchasButton;		//获取下一步按钮  验证码按钮
	
	/**
	 * Chooses how strictly next() validates: at 5 or more it checks the phone format, below that
	 * only that both fields are non-empty.
	 */
	private int tag= 0;
	
	private MyCountDownTimer cd;					//倒计时
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_forgetpwd);
		//获取自定义标题栏
		topBar = (TopBar) findViewById(R.id.tpb_forget_topbar);
		topBar.setTitle("找回密码");
		//获取验证码按钮
		captchasButton = (TextView) findViewById(R.id.bt_forget_getcaptchasbutton);
		
		//初始化验证码倒计时功能
		cd=new MyCountDownTimer(60000,1000,captchasButton);
		// The same listener handles the code button, the back button and the next button through
		// onClick's switch.
		captchasButton.setOnClickListener(this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		
		//输入手机号码
		mobilenumber = (EditText) findViewById(R.id.et_forget_mobilenumber);
		
		//输入验证码
		captchas = (EditText) findViewById(R.id.et_forget_mobilecaptchas);
		
		//下一步
		nextButton = (TextView) findViewById(R.id.bt_forget_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.bt_forget_getcaptchasbutton:			//获取验证码
				
				Captchas();
				break;
				
			case R.id.bt_forget_next:						//下一步
				
				next();
				break;
			
		}
	}

	
	
	// 获取验证码
	private void Captchas(){
		// A code is requested only when StringUtils.isPhone accepts the number.
		if(!StringUtils.isPhone(mobilenumber.getText().toString())){
			
			TostMessage("请输入正确的手机号");
			
		}else{
			new getCaptchas().execute(mobilenumber.getText().toString());
		}
	}
	/* 获取验证码*/
	private class getCaptchas extends AsyncTask<String, Integer, BaseBean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The countdown starts and the button is disabled before the request is sent, whatever
			// its outcome.
			cd.start();           //启动倒计时 
			captchasButton.setEnabled(false);	
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean sc = null;
			Map<String, Object> params_cf = new HashMap<String, Object>();
			Map<String, Object> request = new HashMap<String, Object>();
			params_cf.put("mobile", params[0]);
			// Sends type "1" together with the phone number.
			params_cf.put("type", "1");
			request.put("params", new JSONObject(params_cf));
			try {
				sc = DataLoadHelper.getCaptChas(request);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return sc;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			if(result != null){
				// Only a non-200 reply shows the server's description; a null result from an
				// AppException shows nothing.
				if(!(result.getStatus().equals("200"))){
					TostMessage(result.getDesc());
				}
			}
		}
	}
	
	
	//判断信息
	private void next(){
		// Both branches stop at the first missing field, checking the phone before the code.
		if(tag>=5){
			if(!StringUtils.isPhone(mobilenumber.getText().toString())){
				TostMessage("请输入手机号");
				return;
			}else if(isEmpty(captchas.getText()
					.toString())){
				TostMessage("请输入验证码");
				return;
			}
		}else{
			// In this branch the phone number only has to be non-empty; it is not checked for
			// format.
			if(isEmpty(mobilenumber.getText().toString())){
				TostMessage("请输入手机号");
				return;
			}else if(isEmpty(captchas.getText()
					.toString())){
				TostMessage("请输入验证码");
				return;
			}
		}
		
		// Sends the phone number first and the code second, matching params[0] and params[1] in
		// doInBackground.
		new checkCaptchas().execute(mobilenumber.getText().toString(),captchas.getText()
					.toString());
	}
	
	/*验证验证码*/
	private class checkCaptchas extends AsyncTask<String, Integer, BaseBean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding("验证中……");
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			
			BaseBean sc = null;
			Map<String, Object> params_cf = new HashMap<String, Object>();
			Map<String, Object> request = new HashMap<String, Object>();
			params_cf.put("mobile", params[0]);
			params_cf.put("checkcode", params[1]);
			request.put("params", new JSONObject(params_cf));
			try {
				sc = DataLoadHelper.checkCaptChas(request);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return sc;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			// The loading dialog is closed before the result is inspected, so it also closes when
			// the result is null.
			CloseLoding();
			if(result!=null){
				if(result.getStatus().equals("200")){
					// Only a 200 status moves on, handing the phone number to the next screen.
					Intent it = new Intent(ForgetPwdActivity.this, ForgetPwdSecondActivity.class);
					it.putExtra("mobileNumber", mobilenumber.getText().toString());
					startActivity(it);
					finish();
				}else{
					TostMessage(result.getDesc());
				}
			}
			
		}
		
		
		
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel stops further ticks once the screen is gone, and onFinish is then called directly
		// to run the timer's finishing step.
		cd.cancel();
		cd.onFinish();
	}
}

/*
 * Second step of a password reset: the user types a new password twice, and once both fields are
 * filled and equal, the password and the mobile number from the launching intent are sent on a
 * background task. The mobile number is read from the "mobileNumber" extra in initData and read
 * again by the task. The screen closes only when the response status is "200"; any other response
 * shows the server's description and keeps the screen open.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.http.URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForgetPwdSecondActivity extends BaseActivity{
	
	private EditText pwd;
	private EditText pwd2;
	private TextView button;
	private String mobileNumber;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forgetpwd2);
		pwd=(EditText)findViewById(R.id.et_forget2_pwd);
		pwd2=(EditText)findViewById(R.id.et_forget2_pwd2);
		button=(TextView)findViewById(R.id.bt_forget2_register);
		button.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		mobileNumber = getIntent().getStringExtra("mobileNumber");
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_forget2_register:
			register();
			break;

		default:
			break;
		}
	}

	private void register(){
		// The checks run in order and only the first failure is shown; for example "abc" and "abd"
		// pass both empty checks and hit the mismatch message.
		if(isEmpty(pwd.getText().toString())){
			TostMessage("请输入密码！");
		}else if(isEmpty(pwd2.getText().toString())){
			TostMessage("请再输入一次密码");
		}else if(!pwd.getText().toString().equals(pwd2.getText().toString())){
			TostMessage("两次密码不一致");
		}else{
			// Only the first field is passed, because by this point both fields are known to be
			// equal.
			new setPwd().execute(pwd.getText().toString());
		}
	}
	/**
	 * Shows a loading dialog before the background work and closes it afterwards, then finishes
	 * the screen once the password is changed, or shows why it was not.
	 */
	private class setPwd extends AsyncTask<String,Integer,BaseBean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding("修改中……");
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean result = null;
			Map<String, Object> maps = new HashMap<String, Object>();
			Map<String, Object> parms = new HashMap<String, Object>();
			parms.put("mobile", mobileNumber);
			parms.put("password", params[0]);
			// The body nests the fields under "params", for example
			// {"params":{"mobile":"…","password":"…"}}.
			maps.put("params", new JSONObject(parms));
			try {
				result = DataLoadHelper.baseBean(maps, URLs.URL_FORGETPASSWARD);
			} catch (AppException e) {
				// A failed request yields null, so onPostExecute only closes the loading dialog.
				return null;
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			CloseLoding();
			// A failed request has already shown its AppException message.
			if(result!=null && "200".equals(result.getStatus())){
				finish();
			}else if(result!=null){
				TostMessage(result.getDesc());
			}
		}
	}
}

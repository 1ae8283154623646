/*
 * Runs the sign-in screen. initView binds every control to the shared onClick dispatcher, and
 * initData fills in saved credentials and registers the social-login handlers. onClick then sends
 * each tap to one of four places: password login, SMS-code login, a code request, or the
 * third-party and ALiLoginActivity flows. Password and SMS logins run as AsyncTasks that wrap
 * their fields as a JSONObject under "params", call DataLoadHelper and store the returned UserInfo
 * through SharePerferncesUtil. Third-party results instead end in onDataReturn, which builds a
 * UserInfo from the result map. Every success path calls doActiivtyResult and then finish, and the
 * source code passed in by openUI decides what that does.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvidex.module.app.Version;
import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.event.FirstEvent;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.MyCountDownTimer;
import com.mivenix.android.app.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity  extends BaseActivity implements OnDataReturnListener {

	/**
	 * Intent extra keys written by openUI and read in initView; Extra_TagID is also copied back
	 * into every result intent this screen sets.
	 */
	public static final String Extra_Src = "FormSource";
	public static final String Extra_TagID = "FormTabTag";

	private WaitDialog waitDialog;

	private EditText userName;
	private EditText userPwd;
	private TextView register;
	private TextView forgetPsw;
	private ImageButton sinaLoginBut;
	private ImageButton wxLoginBut;
	private ImageButton qqLoginBut;
	private ImageButton aliLoginBut;
	private RadioButton radioleftButton;
	private RadioButton radiorightButton;
	private RelativeLayout captchaslLayout;
	private TextView getCaptchas;
	private TextView loginButton;
	private EditText Captchas;
	private RelativeLayout thridRelative;
	private TextView thirdButton;
	private UMSocialService mController;
	private UMQQSsoHandler qqSsoHandler;
	private UMWXHandler wxHandler;
	/**
	 * Request code for ALiLoginActivity; onActivityResult ignores any result that does not carry
	 * this code.
	 */
	private final int ALI_LOGIN_REQUEST=1;
	private Button btn_set_host;
	private Button cancelBtn;
	private Button downThridBut;
	private final int U_P_S=267448561;
	private final  int U_P_E = 267448561;
	/**
	 * Filled from the launching intent in initView. A formSrc of 1000 makes cancel exit the app
	 * and makes success open MainActivity; any other value becomes the result code on success.
	 */
	private int formSrc=0;
	private int formTabTag=0;
	public static final   int ResultCode_Web_Refresh=1;
	/**
	 * Sixty-second countdown bound to the code-request button; it is started by the getCaptchas
	 * task and stopped in onPause.
	 */
	private MyCountDownTimer cd ;
	/**
	 * Base context captured in initView and used only to start SetHostActivity, which is why that
	 * intent adds FLAG_ACTIVITY_NEW_TASK.
	 */
	private  Context context=null;

	@Override
	protected void initView(Bundle savedInstanceState) {
		//设置视图
		View view = View.inflate(this, R.layout.activity_login, null);
		// Must run before the findViewById calls below, or they would find no views to bind.
		setContentView(view);
		context=getBaseContext();
		// Defaults apply when the launcher omits the extras: with no Extra_Src, formSrc is 9999,
		// so a later success calls setResult(9999) rather than opening MainActivity.
		formTabTag=getIntent().getIntExtra(Extra_TagID,8888);
		formSrc=getIntent().getIntExtra(Extra_Src,9999);
		 setImmerse(false);
		//设置HOST
		btn_set_host=(Button)findViewById(R.id.set_host);
		btn_set_host.setOnClickListener(this);
	    // The host switcher is removed in Release builds, so only other versions can reach
	    // SetHostActivity.
	    if(AppConif.getVersion()==Version.Release)
			btn_set_host.setVisibility(View.GONE);

		//登录按钮
		loginButton = (TextView) findViewById(R.id.bt_login_loginbutton);
		loginButton.setOnClickListener(this);
		userName = (EditText) findViewById(R.id.et_login_username);
		userPwd = (EditText) findViewById(R.id.et_login_password);
		Captchas = (EditText) findViewById(R.id.et_login_mobilecaptchas);
		register = (TextView) findViewById(R.id.tv_login_register);
		register.setOnClickListener(this);
		forgetPsw = (TextView) findViewById(R.id.tv_login_forget_psw);
		forgetPsw.setOnClickListener(this);
		radioleftButton = (RadioButton) findViewById(R.id.rb_login_left);
		radioleftButton.setOnClickListener(this);
		radiorightButton = (RadioButton) findViewById(R.id.rb_login_right);
		radiorightButton.setOnClickListener(this);
		captchaslLayout = (RelativeLayout) findViewById(R.id.rl_login_captchas);
		getCaptchas = (TextView) findViewById(R.id.bt_login_getcaptchasbutton);
		getCaptchas.setOnClickListener(this);

		sinaLoginBut = (ImageButton) findViewById(R.id.iv_login_sina);
		sinaLoginBut.setOnClickListener(this);
		wxLoginBut = (ImageButton) findViewById(R.id.iv_login_wx);
		wxLoginBut.setOnClickListener(this);
		qqLoginBut = (ImageButton) findViewById(R.id.iv_login_qq);
		qqLoginBut.setOnClickListener(this);
		aliLoginBut=(ImageButton)findViewById(R.id.iv_login_ali);
		aliLoginBut.setOnClickListener(this);
		thridRelative=(RelativeLayout)findViewById(R.id.activity_login_relative_thrid);
		downThridBut=(Button)findViewById(R.id.activity_login_button_down_thrid);
		downThridBut.setOnClickListener(this);
		cancelBtn=(Button)findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);
		waitDialog = new WaitDialog(this);
		thirdButton=(TextView)findViewById(R.id.activity_login_text_thrid);
		thirdButton.setOnClickListener(this);

		 // Total 60*1000 = 60000 ms with a 1000 ms tick, giving sixty ticks; the timer is handed
		 // the getCaptchas TextView to drive.
		 cd=new MyCountDownTimer(60*1000,1000,getCaptchas);
	}

	@Override
	protected void initData() {
		// The screen opens in password mode, matching rb_login_left; tapping rb_login_right swaps
		// these two visibilities.
		userPwd.setVisibility(View.VISIBLE);
		captchaslLayout.setVisibility(View.GONE);
		SharePerferncesUtil.getInstance().getUserAccount();
		// A saved account, written only by the password-login task, fills both the phone and the
		// password fields.
		if (SharePerferncesUtil.getInstance().getUserAccount()!=null){
			userName.setText(SharePerferncesUtil.getInstance().getUserAccount().getUserName());
			userPwd.setText(SharePerferncesUtil.getInstance().getUserAccount().getPwd());
		}
		// Handlers are added to the social SDK here, before any doOauthVerify call in onClick can
		// use them.
		mController = UMServiceFactory.getUMSocialService("com.umeng.login");
		// 添加平台支持
		qqSsoHandler = new UMQQSsoHandler(LoginActivity.this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();
		wxHandler = new UMWXHandler(LoginActivity.this, "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		// Token refresh is switched off for the WEIXIN handler before it is registered.
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.addToSocialSDK();
	}
	
	
	/**
	 * activity跳转
	 */
	public static void openUI(Context context,int tagid,int src) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(LoginActivity.Extra_TagID, tagid);
		intent.putExtra(LoginActivity.Extra_Src, src);
		context.startActivity(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the countdown, then calls its finish callback directly, so its end-of-count
		// handling still runs when the screen is left mid-count.
		cd.cancel();
		cd.onFinish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Every bound control routes through this single switch by view id.
		switch (v.getId()) {
			case R.id.set_host:
				Intent it=new Intent(context,SetHostActivity.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(it);
				break;
		case R.id.cancel:
			doCancle();
			break;
		// The left and right buttons only toggle which input is visible; the chosen login path is
		// decided later from radioleftButton.isChecked().
		case R.id.rb_login_left:
			userPwd.setVisibility(View.VISIBLE);
			captchaslLayout.setVisibility(View.GONE);
			userName.setGravity(Gravity.CENTER);
			break;
		case R.id.rb_login_right:
			userName.setGravity(Gravity.LEFT);
			userPwd.setVisibility(View.GONE);
			captchaslLayout.setVisibility(View.VISIBLE);
				break;
		case R.id.bt_login_getcaptchasbutton:
			getCaptchas();
			break;
		case R.id.bt_login_loginbutton:
			// The mode is read from the radio state at tap time, so password login runs only while
			// the left button is checked.
			if (radioleftButton.isChecked()) {
				loginClick();
			}else {
				loginClick2();
			}
			break;
		case R.id.tv_login_register:
			IntentActivity(this, RegisterActivity.class);
			break;
		case R.id.tv_login_forget_psw:
			IntentActivity(this, ForgetPwdActivity.class);
			break;
		case R.id.activity_login_text_thrid:
			showThridLogin();
			break;
		case R.id.activity_login_button_down_thrid:
			dismissThridLogin();
			break;
		case R.id.iv_login_sina:
			mController.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {

				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {

				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					// The SINA result must carry a non-empty uid; it then sends access_key and uid
					// with type code "2", and the outcome arrives through this activity as
					// OnDataReturnListener.
					if (value!=null&&!TextUtils.isEmpty(value.getString("uid"))) {
						DC.getInstance().userThirdLogin(LoginActivity.this,value.getString("access_key"),value.getString("uid"),"2");
						MobclickAgent.onEvent(LoginActivity.this, "WeiBo_M");
						waitDialog.showWaittingDialog("正在登录");
					}else {
						Toast.makeText(LoginActivity.this,"授权失败",Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {

				}
			});
			break;
		case R.id.iv_login_wx:
			mController.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {
					// Scans installed packages for com.tencent.mm. tempLocation starts at the list
					// size to mean "not found": with 50 packages and no match, it stays 50, 50 >=
					// 50 holds, and a toast appears. The scan only warns; authorization still
					// continues.
					List<PackageInfo> mInstalledPackages = getPackageManager().
							getInstalledPackages(0);
					int tempLocation = mInstalledPackages.size();
					//判断微信是否已安装
					for (int i = 0; i < mInstalledPackages.size(); i++) {
						String pn = mInstalledPackages.get(i).packageName;
						if (("com.tencent.mm").equals(pn)) {
							tempLocation = i;
							break;
						}
					}
					//若不存在
					if (tempLocation >= mInstalledPackages.size()) {
						Toast.makeText(LoginActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					e.printStackTrace();
					Toast.makeText(LoginActivity.this,"授权错误",Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					// Sends access_token and openid with type code "3"; the wait dialog stays up
					// until onDataReturn dismisses it.
					DC.getInstance().userThirdLogin(LoginActivity.this,value.getString("access_token"),value.getString("openid"),"3");
					MobclickAgent.onEvent(LoginActivity.this, "WeiChat_M");
					waitDialog.showWaittingDialog("正在登录");

				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(LoginActivity.this,"授权取消",Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.iv_login_qq:
			mController.doOauthVerify(this,SHARE_MEDIA.QQ, new SocializeListeners.UMAuthListener() {
				@Override
				public void onStart(SHARE_MEDIA platform) {

				}

				@Override
				public void onError(SocializeException e, SHARE_MEDIA platform) {
					Toast.makeText(LoginActivity.this,"授权错误",Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onComplete(Bundle value, SHARE_MEDIA platform) {
					Toast.makeText(LoginActivity.this,"授权完成",Toast.LENGTH_SHORT).show();
					// The QQ path uses the same fields as WEIXIN with type code "1", and shows the
					// wait dialog with its default text.
					DC.getInstance().userThirdLogin(LoginActivity.this,value.getString("access_token"),value.getString("openid"),"1");
					MobclickAgent.onEvent(LoginActivity.this, "QQ_M");
					waitDialog.showWaittingDialog();
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					Toast.makeText(LoginActivity.this,"授权取消",Toast.LENGTH_SHORT).show();
				}
			});
			break;
		case R.id.iv_login_ali:
			// This path returns through onActivityResult under ALI_LOGIN_REQUEST, not through an
			// auth listener.
			startActivityForResult(new Intent(this, ALiLoginActivity.class), ALI_LOGIN_REQUEST);
			break;
		}
	}

	private void showThridLogin() {
		// Slides the panel from 150dp below its place up to rest over 300 ms, then shows both the
		// panel and the collapse button.
		TranslateAnimation animation=new TranslateAnimation(0f,0f,WindowUtils.dip2px(this,150),0f);
		animation.setDuration(300);
		thridRelative.startAnimation(animation);
		thridRelative.setVisibility(View.VISIBLE);
		downThridBut.setVisibility(View.VISIBLE);
	}

	private void dismissThridLogin() {
		// Moves the panel from rest down by 150dp over 300 ms, and hides the panel and the
		// collapse button in the same call.
		TranslateAnimation animation=new TranslateAnimation(0f,0f,0f,WindowUtils.dip2px(this,150));
		animation.setDuration(300);
		thridRelative.startAnimation(animation);
		thridRelative.setVisibility(View.GONE);
		downThridBut.setVisibility(View.GONE);
	}

	/**
	 * 登录
	 */
	private void loginClick() {
		// Checks run in order, so an empty phone is reported before an empty password; the task
		// starts only when both are present, and it receives trimmed values.
		if (isEmpty(userName.getText().toString())) {
			TostMessage("请输入您的手机号");
		} else {
			if (isEmpty(userPwd.getText().toString())) {
				TostMessage("请输入密码");
			} else {
				loginAsy lAsy = new loginAsy(this);
				lAsy.execute(new String[] { userName.getText().toString().trim(),
						userPwd.getText().toString().trim() });
			}
		}
	}

	private void loginClick2() {
		if (isEmpty(userName.getText().toString())) {
			TostMessage("请输入您的手机号");
		}else {
			// Same structure as loginClick, but it checks the SMS code field and starts
			// captchonslogin.
			if (isEmpty(Captchas.getText().toString())) {
				TostMessage("请输入验证码");
			}else {
				captchonslogin lAsy = new captchonslogin(this);
				lAsy.execute(new String[] { userName.getText().toString(),
						Captchas.getText().toString().trim() });
			}

		}
	}

	/**
	 * 获取手机验证码
	 */
	private void getCaptchas(){
		// Requesting a code needs StringUtils.isPhone on the trimmed number, which is stricter
		// than the empty check both login paths use.
		if (!StringUtils.isPhone(userName.getText().toString().trim())){
			TostMessage("请输入正确的手机号");
		}else{
			getCaptchas captchas=new getCaptchas(this);
			captchas.execute(new String[]{userName.getText().toString().trim()});
		}
	}


	/**
	 * 获取验证码
	 */
	private class getCaptchas extends AsyncTask<String,Integer,BaseBean>{
		/**
		 * Requests an SMS code. The button is disabled and the countdown started before the
		 * network call, so repeated taps cannot start overlapping requests during the count.
		 */
		private WeakReference<LoginActivity> activityWeakReference;
		public getCaptchas(LoginActivity activity){
			activityWeakReference=new WeakReference<LoginActivity>(activity);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			cd.start();
			getCaptchas.setEnabled(false);
		}

		@Override
		protected BaseBean doInBackground(String... p) {
			BaseBean baseBean=null;
			Map<String, Object> body = new HashMap<String, Object>();
			Map<String, Object> params = new HashMap<String, Object>();
			// Builds the body {"mobile": number, "type": "4"}, wrapped as a JSONObject under
			// "params"; all three tasks use this same envelope.
			body.put("mobile", p[0]);
			body.put("type", "4");
			params.put("params", new JSONObject(body));
			try{
				// An AppException leaves baseBean null, so onPostExecute shows nothing; the
				// countdown keeps running either way.
				baseBean=DataLoadHelper.getCaptChas(params);
			}catch (AppException e){
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean baseBean) {
			super.onPostExecute(baseBean);
			// The server's description is shown only for status "200"; any other reply gives no
			// message.
			if (baseBean!=null&&baseBean.getStatus().equals("200")){
				TostMessage(baseBean.getDesc());
			}
		}
	}

	/**
	 * 短信验证登录
	 */
	private class captchonslogin extends AsyncTask<String,Integer,UserInfo>{

		private WeakReference<LoginActivity> activityWeakReference;

		public captchonslogin(LoginActivity activity){
			activityWeakReference=new WeakReference<LoginActivity>(activity);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding("登录中……");
		}

		@Override
		protected UserInfo doInBackground(String... p) {
			UserInfo userInfo=null;
			Map<String, Object> body = new HashMap<String, Object>();
			Map<String, Object> params = new HashMap<String, Object>();
			// Sends the phone as "mobile" and the SMS code as "checkcode".
			body.put("mobile", p[0]);
			body.put("checkcode", p[1]);
			params.put("params",new JSONObject(body));
			try{
				userInfo=DataLoadHelper.userLoginbyCaptchas(params);
				if (userInfo!=null){
					// Marks the user as logged in and stores the field's phone as the name before
					// saving. It calls only saveUserInfo, so SMS login never fills the fields on a
					// later visit.
					userInfo.setLogin(true);
					userInfo.setUserName(userName.getText().toString());
					SharePerferncesUtil.getInstance().saveUserInfo(userInfo);
					//发送友盟推送token
					DataLoadHelper.sendUmengPushToken(getPramars(userInfo).getParams());
				}
				if(userInfo.getImUserID()!=null){
					UIHelper.startRegistImServices(getApplicationContext(),userInfo);
				}
			}catch (AppException e){
				e.printStackTrace();
			}

			return userInfo;
		}

		@Override
		protected void onPostExecute(UserInfo userInfo) {
			super.onPostExecute(userInfo);
			CloseLoding();
			// Success requires a non-null user with status "200"; any other outcome only closes
			// the loading dialog, with no message.
			if (userInfo!=null&&userInfo.getStatus().equals("200")){
				TostMessage("登录成功");
				MobclickAgent.onEvent(LoginActivity.this,"CheckCode_M");
				doActiivtyResult();
				finish();
			}
		}
	}

	/**
	 * 账号密码登录
	 */
	private  class loginAsy extends AsyncTask<String, Integer, UserInfo> {

		private WeakReference<LoginActivity> activityWeakReference;

		public loginAsy(LoginActivity activity) {
			activityWeakReference = new WeakReference<LoginActivity>(activity);

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding("登录中……");
		}

		@Override
		protected UserInfo doInBackground(String... p) {
			UserInfo userInfo=null;
			try {
				Map<String, Object> body = new HashMap<String, Object>();
				// The password body carries "mobile" and "password"; a second put with the same
				// key just replaces the first value.
				body.put("mobile", p[0]);
				body.put("password", p[1]);
				body.put("password", p[1]);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("params",new JSONObject(body));
				userInfo =DataLoadHelper.userLogin(params);
				if (userInfo!=null){
					userInfo.setLogin(true);
					userInfo.setUserName(userName.getText().toString());
					// The password is stored too, and saveUserAccount persists name and password;
					// this is what initData later reads to fill the fields.
					userInfo.setPwd(userPwd.getText().toString());
					SharePerferncesUtil.getInstance().saveUserAccount(userInfo);
					SharePerferncesUtil.getInstance().saveUserInfo(userInfo);
					//发送友盟推送token
					DataLoadHelper.sendUmengPushToken(getPramars(userInfo).getParams());
				}
				// IM registration starts from the background thread using the application context
				// once an IM user id exists.
				if(userInfo.getImUserID()!=null){
					UIHelper.startRegistImServices(getApplicationContext(),userInfo);
				}
			}catch (AppException e){
				e.printStackTrace();
			}

			return  userInfo;
		}

		@Override
		protected void onPostExecute(UserInfo user) {
			super.onPostExecute(user);
			CloseLoding();
			// Same success rule as the SMS task, but it logs the "R_M" analytics event instead of
			// "CheckCode_M".
			if (user!=null&&user.getStatus().equals("200")){
				//友盟统计
				MobclickAgent.onEvent(LoginActivity.this,"R_M");
				TostMessage("登录成功");

				doActiivtyResult();
				finish();
			}

		}
	}

	/**
	 * Pairs the login token with the app's Umeng message token for sendUmengPushToken.
	 */
	private Params getPramars(UserInfo userInfo){
		Params pa = Params.createParams();
		pa.add("token", userInfo.getToken());
		pa.add("umeng_token", AppContext.getAppContext().getUmMessageToken());
		return pa;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For ALI_LOGIN_REQUEST, three cases fail with the same toast: a non-OK result, missing
		// data, or a JSON parse exception.
		if (requestCode == ALI_LOGIN_REQUEST) {
			if (resultCode == RESULT_OK) {
				if (data == null) {
					TostMessage("登录失败");
				} else {
					String loginJson = data.getStringExtra("ALiLoginResult");
					try {
						MobclickAgent.onEvent(this,"Alipay_M");
						// Parses the "ALiLoginResult" extra into a map and passes it to
						// onDataReturn with id "aliLogin", so Ali login shares the same path as
						// the OAuth results.
						onDataReturn("aliLogin",JsonUtil.getJosn(loginJson));
					} catch (Exception e) {
						e.printStackTrace();
						TostMessage("登录失败");
					}
				}
			} else {
				TostMessage("登录失败");
			}
		}

	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// Dismisses the wait dialog that the OAuth callbacks showed, before the result is checked.
		waitDialog.dismissWaittingDialog();
		// ResultUtil.disposeResult decides whether the result counts as a success; if it returns
		// false, this method does nothing more.
		if (ResultUtil.disposeResult(this, result)) {
			// The "testWxPay" id is only logged; every other id is treated as a login response.
			if (id.equals("testWxPay")){
				Log.e("testWxpay",""+result);
			}else {
				try {
					UserInfo userInfo=new UserInfo();
					// Expects "session" at the top level and the user fields under "result".
					// Concatenating with "" turns a missing field into the text "null"; a missing
					// "result" map makes userMap null, and the resulting exception lands in the
					// failure toast below.
					Map<String, Object> userMap =(Map<String, Object>)result.get("result");
					userInfo.setToken(""+result.get("session"));
					userInfo.setUserId(""+userMap.get("customer_id"));
					userInfo.setLogin(true);
					userInfo.setUserName("" + userMap.get("nickname"));
						userInfo.setHead("" + userMap.get("head_pic"));
					userInfo.setImUserID(""+userMap.get("umeng_user_id"));
					userInfo.setImPwd(""+userMap.get("umeng_password"));
					userInfo.setFirstLogin("" + userMap.get("first_login"));
					// need_oldpassword "1" sets the password flag; any other value, including
					// absent, clears it.
					if((""+result.get("need_oldpassword")).equals("1")){
						userInfo.setSetPassWord(true);
					}else{
						userInfo.setSetPassWord(false);
					}
					// The fashion flag is true only when the key is present and its value is
					// exactly "1"; an absent key or any other value gives false.
					if (userMap.containsKey("fashion_certificate_status")){
						String fashion=""+userMap.get("fashion_certificate_status");
						if ("1".equals(fashion)){
							userInfo.setFashionUser(true);
						}else{
							userInfo.setFashionUser(false);
						}
					}else{
						userInfo.setFashionUser(false);
					}
					// Saves the user and starts IM registration on the main thread, then follows
					// the same success steps as the task paths.
					SharePerferncesUtil.getInstance().saveUserInfo(userInfo);
					UIHelper.startRegistImServices(getApplicationContext(),userInfo);
					TostMessage("登录成功");
					doActiivtyResult();
					finish();
				}catch (Exception e){
					TostMessage("登录失败");
				}
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and sent to doCancle, so it behaves exactly like the cancel button;
		// other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doCancle();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void doCancle(){
		// Source 1000 exits the app through AppExit. Any other source finishes with result code
		// 101 and the tab tag: for example, formTabTag 3 gives result 101 with Extra_TagID 3.
		if (formSrc==1000){
			AppExit();
		}else {
			Intent intent = new Intent();
			intent.putExtra(LoginActivity.Extra_TagID,formTabTag);
			setResult(101, intent);
			finish();
		}
	}

	/**
	 * Called on every successful login. Source 1000 opens MainActivity; otherwise formSrc becomes
	 * the result code, so src 5 gives setResult(5) with the tab tag.
	 */
	private void doActiivtyResult(){
		if (formSrc==1000){
			Intent main=new Intent(this,MainActivity.class);
			startActivity(main);
		}else {
			Intent intent = new Intent();
			intent.putExtra(LoginActivity.Extra_TagID,formTabTag);
			setResult(formSrc, intent);
		}

		// The event is posted in both branches, so subscribers hear of every successful login,
		// whichever way the screen was reached.
		EventBus.getDefault().post(new FirstEvent("isComeFromHomePageItemRequest"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

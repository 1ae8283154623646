/*
 * Lets a logged-in user set a new password. On open it asks the server for the user's info. If the
 * returned mobile number is an empty string, it shows a non-cancelable dialog that either closes
 * this screen or sends the user to bind a phone number. Submitting checks that the entry is
 * non-empty and at least 6 characters long, then runs a background task that posts the token and
 * new password. When the server answers with status "200", the locally saved account gets the new
 * password and the screen closes. The eye button switches how the password field is displayed.
 */
package com.mivenix.android.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class ChangePasswardActivity extends BaseActivity {

    private EditText newpassword;
    private TextView sure;
    private ImageView eyes;
    /**
     * Tracks the eye toggle: true means the next click switches to the unselected eye image and
     * input type 129; false means it switches back.
     */
    private boolean check=true;
    /**
     * Null until showDailog runs. It is dismissed only from the dialog's own left and right
     * buttons, so it is always set by the time those cases run.
     */
    private Dialog dialog;
    private TopBar topBar;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changepassward);
        topBar =(TopBar) findViewById(R.id.topbar);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        topBar.setTitle("修改密码");
        topBar.setVisi(true,false,false,true,false,false);
        newpassword =(EditText)findViewById(R.id.newpassword);
        eyes = (ImageView) findViewById(R.id.ib_register_eyes);
        eyes.setOnClickListener(this);
        sure = (TextView) findViewById(R.id.tv_changepassward_sure);
        sure.setOnClickListener(this);
        //请求该账号有没有手机号
        setVisib();
    }

    /**
     * The dialog is triggered only when the request succeeds, the result passes
     * ResultUtil.disposeResult, and the mobile number equals "". A parse error or a network
     * failure only shows a toast, so the user can still change the password.
     */
    private void setVisib() {
        Params params=Params.createParams();
        params.add("token", SharePerferncesUtil.getInstance().getToken());
        HttpUtils.postJson(URLs.URL_GETUSERINFO, params, new HttpUtils.Listener() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    if(ResultUtil.disposeResult(response)) {
                        if(response.getJSONObject("result").getString("mobile").equals("")){
                            showDailog();
                        }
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
     * The content view is set after show(), when the dialog's window is available. The left and
     * right buttons route back to this activity's onClick.
     */
    protected void showDailog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_changepasswrod, null);
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(v);
        v.findViewById(R.id.left).setOnClickListener(this);
        v.findViewById(R.id.right).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    /**
     * 按钮事件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.ib_register_eyes:
                //判断是否可见密码
                if(check){
                    eyes.setBackgroundResource(R.drawable.eye_unselect);
                    check=false;
                    newpassword.setInputType(129);
                }else{
                    eyes.setBackgroundResource(R.drawable.eye_select);
                    check=true;
                    newpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.tv_changepassward_sure:
                //提交数据
                changePassword();
                break;
            // Both dialog buttons close this screen. The right one first opens SetBindingMobile.
            case R.id.left://返回
                dialog.dismiss();
                finish();
                break;
            case R.id.right://前往绑定
                dialog.dismiss();
                startActivity(new Intent(this, SetBindingMobile.class));
                finish();
                break;
        }
    }
    /**
     * Keeps the submitted password so onPostExecute can write it into the saved account once the
     * server accepts it. That way the local copy only changes on success.
     */
    private String pwd;
    /**
     * 提交新密码修改
     */
    private void changePassword() {
        // Example: "abc12" has 5 characters and is rejected with a toast. "abc123" passes and is
        // sent as typed, without trimming.
        if(StringUtils.isEmpty(newpassword.getText().toString())){
            TostMessage("请输入新密码");
        }else if(newpassword.getText().toString().length()< 6 ){
            TostMessage("新密码长度不得少于6位");
        }else {
            pwd=newpassword.getText().toString();
            new changePassword().execute(SharePerferncesUtil.getInstance().getToken(),pwd);
        }
    }

    private class changePassword extends AsyncTask<String, Integer, BaseBean>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowLoding("修改中...");
        }

        @Override
        protected BaseBean doInBackground(String... params) {
            BaseBean baseBean = null;
            try {
                // Builds a single "params" entry whose value is a JSON object like {"token": ...,
                // "password": ...}. params[0] and params[1] come from the execute call in
                // changePassword. If the request throws AppException, the task returns null.
                Map<String, Object> map = new HashMap<String, Object>();
                Map<String,String> staff = new HashMap<String,String>();
                staff.put("token", params[0]);
                staff.put("password", params[1]);
                map.put("params", new JSONObject(staff));
                baseBean = DataLoadHelper.changePwd(map);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return baseBean;
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            super.onPostExecute(result);
            CloseLoding();
            // On null or any status other than "200", the loading indicator still closes, but
            // nothing is saved, no toast appears and the screen stays open. The server's desc text
            // is shown only on success.
            if(result!=null && result.getStatus().equals("200")){
                UserInfo userData = SharePerferncesUtil.getInstance().getUserAccount();
                userData.setPwd(pwd);
                SharePerferncesUtil.getInstance().saveUserAccount(userData);
                TostMessage(result.getDesc());
                finish();
            }
        }

    }
}

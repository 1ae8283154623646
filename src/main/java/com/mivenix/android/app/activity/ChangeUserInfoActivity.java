/*
 * Edits one profile field, chosen by the "type" extra: "signature", "nickname", "company" or
 * "position". The "content" extra gives the current value. initData picks the title and which edit
 * box is visible: a single-line nickname box or a multi-line box for the other types. Confirming
 * validates the input and runs changeUserinfo, which posts the token and the new value under a key
 * equal to the type. On status "200" the new value is returned to the caller under the type as its
 * key, a nickname is also saved to shared preferences, and the screen closes.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 更改用户信息
 * 昵称、公司、职位、签名
 */
public class ChangeUserInfoActivity extends BaseActivity {
    private TopBar topBar;
    private LinearLayout layout_change;
    private RelativeLayout layout_nickName;
    private EditText changeEditText;
    private EditText nickNameeditText;
    private ImageView delect;
    private String type;
    private String content;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_changeuserinfo);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        topBar = (TopBar)findViewById(R.id.topbar);
        topBar.setRightImageressourse(R.drawable.more);
        topBar.setVisi(true,false,false,true,false,true);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        topBar.setButtonText("确定");
        layout_change = (LinearLayout) findViewById(R.id.ll_changeuserinfo_change);
        layout_nickName = (RelativeLayout) findViewById(R.id.ll_changetuerinfo_nickname);
        nickNameeditText = (EditText) findViewById(R.id.et_changetuerinfo_nickname);
        changeEditText = (EditText) findViewById(R.id.et_changetuerinfo_change);
        delect = (ImageView) findViewById(R.id.iv_changetuerinfo_delect);
        delect.setOnClickListener(this);
    }

    /**
     * 根据传过来的type判断是哪个内容 并且设置content
     */
    @Override
    protected void initData() {
        type=this.getIntent().getStringExtra("type");
        content=this.getIntent().getStringExtra("content");
        // If either extra is missing, nothing is configured: the title stays unset and both
        // layouts keep their XML visibility.
        if(type==null||content==null){
            return;
        }
        if(type.equals("signature")){
            topBar.setTitle("更改签名");
            layout_change.setVisibility(View.VISIBLE);
            layout_nickName.setVisibility(View.GONE);
            changeEditText.setText(content);
            changeEditText.setSingleLine(false);
        }else if(type.equals("nickname")){
            topBar.setTitle("更改昵称");
            layout_nickName.setVisibility(View.VISIBLE);
            layout_change.setVisibility(View.GONE);
            nickNameeditText.setText(content);
        }else if(type.equals("company")){
            topBar.setTitle("修改公司");
            layout_change.setVisibility(View.VISIBLE);
            layout_nickName.setVisibility(View.GONE);
            changeEditText.setText(content);
            changeEditText.setSingleLine(false);
        }else if(type.equals("position")){
            topBar.setTitle("修改职业");
            layout_change.setVisibility(View.VISIBLE);
            layout_nickName.setVisibility(View.GONE);
            changeEditText.setText(content);
            changeEditText.setSingleLine(false);
        }

    }

    @Override
    public void onClick(View v) {
        // A fresh task is built on every click because an AsyncTask instance can run only once. It
        // is executed at most once per click.
        changeUserinfo chUserinfo=new changeUserinfo();
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_topbar_rightbutton:
                if(type.equals("nickname")){
                    if(StringUtils.isEmpty(nickNameeditText.getText().toString())){
                        TostMessage("请输入修改内容");
                    }else {
                        String newNickName=nickNameeditText.getText().toString().trim();
                        try {
                            if(newNickName.matches("[\u4E00-\u9FA5\\w]{2,20}$")){
                                if(newNickName.getBytes().length>=2&&newNickName.getBytes("gbk").length<=20){
                                    chUserinfo.execute(SharePerferncesUtil.getInstance().getToken(),type,newNickName);
                                }else {
                                    Toast.makeText(this,"昵称格式错误，请输入2-20个字符，最多10个中文",0).show();
                                }
                            }else {
                                Toast.makeText(this,"昵称格式错误，请输入2-20个字符，最多10个中文",0).show();
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                }else {
                    if(StringUtils.isEmpty(changeEditText.getText().toString())){
                        TostMessage("请输入修改内容");
                    }else {
                        // Other types send the text as typed, without trimming, and have no length
                        // or character checks beyond being non-empty.
                        chUserinfo.execute(SharePerferncesUtil.getInstance().getToken(),type,changeEditText.getText().toString());
                    }
                }
                break;
            case R.id.iv_changetuerinfo_delect:
                // Clears only the nickname box, even when another type's box is showing.
                nickNameeditText.setText("");
                break;
            default:
                break;
        }
    }


    private class changeUserinfo extends AsyncTask<String, Integer, BaseBean> {

        private String value;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ShowLoding();
        }

        @Override
        protected BaseBean doInBackground(String... params) {
            // Keeps the submitted value so onPostExecute can return it to the caller.
            value = params[2];
            BaseBean baseBean = null;
            Map<String, Object> map = new HashMap<String, Object>();
            Map<String,String>staff = new HashMap<String,String>();
            staff.put("token", params[0]);
            // The field name sent to the server is the type itself. For example, a signature edit
            // posts {"token": ..., "signature": "new text"} inside "params".
            staff.put(params[1], params[2]);
            map.put("params", new JSONObject(staff));
            try {
              baseBean  = DataLoadHelper.changeUserinfo(map);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return  baseBean;
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            super.onPostExecute(result);
            CloseLoding();
            // On null (AppException) or any status other than "200", only the loading indicator
            // closes and the screen stays open. On success the result intent carries the new value
            // under the type as its key.
            if(result !=null && result.getStatus().equals("200")){
                getIntent().putExtra(type, value);
                setResult(RESULT_OK,getIntent());
                if(type.equals("nickname")){
                    //保存昵称
                    SharePerferncesUtil.getInstance().saveNickName(nickNameeditText.getText().toString());
                }
                finish();
            }
        }
    }
}

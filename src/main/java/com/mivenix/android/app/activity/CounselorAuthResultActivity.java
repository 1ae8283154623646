/*
 * Shows the result of a counselor certification request and lets the user leave for one of two
 * certification screens. initView binds the views, and then initData asks DC for the status with
 * the stored token. The reply comes back through onStringDataReturn and goes to processResultData.
 * That method maps the numeric status to an image and description, and calls setView to fill the
 * profile fields from the nested "result" object. The on-screen back link and the top-bar back
 * button pick their destination from the back link's label. The hardware Back key always opens
 * IdentityAuthenticationActivity.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.widget.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

public class CounselorAuthResultActivity extends BaseActivity implements OnStringDataReturnListener {
    private TopBar topBar;
    private ImageView mResultImage;
    private TextView resultDesc, name, contactNum, identityNum, onDuty, excelField;
    private TextView tabWardrobesArrange, tabShoppingProj;
    private TextView back;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.counselor_auth_result_activity);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle(getString(R.string.counselor_authorizon));

        name = (TextView) findViewById(R.id.counselor_name);
        contactNum = (TextView) findViewById(R.id.tv_counselor_phonenumber);
        identityNum = (TextView) findViewById(R.id.tv_counselor_identity_num);
        onDuty = (TextView) findViewById(R.id.tv_counselor_duty);
        excelField = (TextView) findViewById(R.id.tv_excel_field);
        tabWardrobesArrange = (TextView) findViewById(R.id.counselor_wardrobes_arrange);
        tabShoppingProj = (TextView) findViewById(R.id.counselor_field_shopping);
        resultDesc = (TextView) findViewById(R.id.tv_result_desc);
        mResultImage = (ImageView) findViewById(R.id.iv_result_image);
        back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        topBar.setTitle(getString(R.string.counselor_authorizon));
        topBar.setBackBtnOnClickListener(this);
        DC.getInstance()
                .getFashionStatus(this,
                        SharePerferncesUtil.getInstance().getToken());
    }

    @Override
    public void onStringDataReturn(String id, String result) {
        // Logs the raw reply before any filtering, so every response and cache-less callback is
        // visible in the log.
        LogUtils.e("顾问认证结果：" + result);
        // Replies for other request ids, and empty bodies, are ignored, so the screen keeps its
        // layout defaults.
        if (id.equals("getFashionStatus") && !TextUtils.isEmpty(result)) {
            processResultData(result);
        }
    }

    @Override
    public void onStringCacheReturn(String id, String result) {

    }

    private void processResultData(String result) {

        try {
            JSONObject mJSONObject = new JSONObject(result);
            // "301" is compared as a string before any integer parsing. The exception built here
            // is caught at once and only printed, so a 301 reply leaves the screen unchanged.
            if (mJSONObject.getString("status").equals("301")) {
                try {
                    throw AppException.login(mJSONObject.getString("status"), "您的帐号在其他地方登录");
                } catch (AppException e) {
                    e.printStackTrace();
                }
            } else {
                // A status that is not an integer string throws NumberFormatException here, which
                // the JSONException handler below does not catch.
                int mStatus = Integer.valueOf(mJSONObject.getString("status"));
                LogUtils.e("status" + mStatus);
                switch (mStatus) {
                    case 50000:
                        LogUtils.e("50000");
                        // setView runs first. If "result" is missing, getJSONObject throws and
                        // control jumps to the catch, so neither the description nor the image is
                        // set for this reply.
                        setView(mJSONObject.getJSONObject("result"));
                        String ing = mJSONObject.getString("desc");
                        if (!TextUtils.isEmpty(ing) ) {
                            resultDesc.setText(ing);
                        }
                        mResultImage.setBackgroundResource(R.drawable.certification_state_no);
                        // Only this branch changes the description colour; 50001 keeps whatever
                        // colour the layout gives.
                        resultDesc.setTextColor(getResources().getColor(R.color.result_desc_color));
                        break;
                    case 50001:
                        LogUtils.e("50001");
                        setView(mJSONObject.getJSONObject("result"));
                        String succeed = mJSONObject.getString("desc");
                        if (!TextUtils.isEmpty(succeed)) {
                            resultDesc.setText(succeed);
                        }
                        mResultImage.setBackgroundResource(R.drawable.icon_completed);
                        break;
                    // Any other status leaves every view as the layout drew it.
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each key is looked for in the serialized text of the whole object, not among its keys. A key
     * name that appears only inside a value passes the check, and getString then throws. Because
     * one try wraps every field, that throw also skips all the fields after it. For example, "job"
     * found only inside the "special" text stops both the job and special fields from being
     * filled.
     */
    private void setView(JSONObject result) {
        LogUtils.e("result:" + result);
        if (result != null) {
            try {
            if (result.toString().contains("realname")) {
                String mRealname = result.getString("realname");
                    if (!TextUtils.isEmpty(mRealname)) {
                        name.setText(mRealname);
                    }
            }
            if (result.toString().contains("mobile")) {
                String mRealname = result.getString("mobile");
                    if (!TextUtils.isEmpty(mRealname)) {
                        contactNum.setText(mRealname);
                    }
            }
            if (result.toString().contains("certificate_no")) {
                String mRealname = result.getString("certificate_no");
                    if (!TextUtils.isEmpty(mRealname)) {
                        identityNum.setText(mRealname);
                    }
            }
            if (result.toString().contains("job")) {
                String mRealname = result.getString("job");
                    if (!TextUtils.isEmpty(mRealname)) {
                        onDuty.setText(mRealname);
                    }
            }
            if (result.toString().contains("special")) {
                String mRealname = result.getString("special");
                    // drop the trailing separator of the list
                    String mSubstring = mRealname.length() > 0 ? mRealname.substring(0, mRealname.length() - 1) : mRealname;
                    // With the last character cut, "a,b," shows as "a,b". A one-character value
                    // trims to empty and leaves the field's layout text in place.
                    if (!TextUtils.isEmpty(mSubstring)) {
                        excelField.setText(mSubstring);
                    }
            }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }



    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_topbar_back:
            case R.id.tv_back:
                Intent backtoIden = new Intent();
                // Nothing in this class sets the back link's text, so its layout label decides:
                // "重新申请" opens CertificateCounselor1Activity, and any other label opens
                // IdentityAuthenticationActivity.
                if (back.getText().equals("重新申请")) {
                    backtoIden.setClass(this, CertificateCounselor1Activity.class);
                } else {

                    backtoIden.setClass(this, IdentityAuthenticationActivity.class);
                }
                startActivity(backtoIden);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean z;
        // Only the first Back event (repeat count 0) is handled. Returning true consumes it, so
        // the default back handling does not run; held repeats and other keys go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent(this, IdentityAuthenticationActivity.class);
            startActivity(intent);
            z = true;
        } else {
            z = super.onKeyDown(keyCode, event);
        }

        return z;
    }
}

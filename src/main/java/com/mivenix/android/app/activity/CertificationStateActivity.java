/*
 * Shows the result of an identity certification as read-only details passed in by whoever starts
 * this screen. initView reads an int "status" and a JSON string "result" from the intent extras
 * and uses the status to pick which of two panels is visible. initData then parses that same
 * string to fill the phone, payment account, real name and masked ID number fields. Both ID card
 * photos load only when the status is 302. The status decides both the layout and whether images
 * load, so the two methods must agree on it.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.TopBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证状态
 */
public class CertificationStateActivity extends BaseActivity {
    /**
     * 手机、支付宝账号、真实姓名、身份证号码、正面照片、反面照片
     */
    private TextView mobile, alipay, realname, cardnum;
    private ImageView front_card, opposite_card;

    private String result;//是接口数据
    private int status;//是审核状态

    private LinearLayout no, yes;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_certification_state);
        TopBar topBar=(TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("认证状态");
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        initViews();
        // If the intent carries no extras, status keeps its default of 0 and result stays null. A
        // status of 0 leads to the "yes" panel below.
        if (getIntent() != null && getIntent().getExtras() != null) {
            status = getIntent().getExtras().getInt("status");
        }
        if (getIntent() != null && getIntent().getExtras() != null) {
            result = getIntent().getExtras().getString("result");
        }

        // Only the exact value 302 shows the "no" panel. Any other status, including the default
        // 0, shows "yes".
        if (status == 302) {
            no.setVisibility(View.VISIBLE);
            yes.setVisibility(View.GONE);
        } else {
            no.setVisibility(View.GONE);
            yes.setVisibility(View.VISIBLE);
        }

    }


    private void initViews() {
        mobile = (TextView) findViewById(R.id.mobile);
        alipay = (TextView) findViewById(R.id.alipay);
        realname = (TextView) findViewById(R.id.realname);
        cardnum = (TextView) findViewById(R.id.cardnum);
        front_card = (ImageView) findViewById(R.id.front_card);
        opposite_card = (ImageView) findViewById(R.id.opposite_card);

        no = (LinearLayout) findViewById(R.id.no);
        yes = (LinearLayout) findViewById(R.id.yes);
    }


    @Override
    protected void initData() {
        // Fields are filled in order. A missing key throws JSONException, which skips every later
        // field and leaves them as they are in the layout, while fields already set stay filled.
        try {
            JSONObject jb = new JSONObject(result);
            if (status == 302) {
                //加载图片
                GlideImgLoadController.loadFromUrl(this, jb.getString("zm_pic"), front_card, R.drawable.pl_1, false);
                GlideImgLoadController.loadFromUrl(this, jb.getString("fm_pic"), opposite_card, R.drawable.pl_1, false);
            }
            mobile.setText(jb.getString("mobile"));
            alipay.setText(jb.getString("alipay_account"));
            realname.setText(jb.getString("realname"));
            //隐藏身份证号
            cardnum.setText(hide(jb.getString("certificate_no")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏算法
     */
    private String hide(String nub) {
        String midd;
        //获得中间部分
        midd = nub.substring(3, nub.length() - 4);
        nub = nub.replace(midd, "********");
        return nub;
    }

}

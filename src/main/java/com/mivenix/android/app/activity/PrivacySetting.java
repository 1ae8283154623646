/*
 * Shows two privacy choices for the logged-in user and saves changes to them. Each choice is a
 * pair of rows where one check image marks the selected option. The screen also links to the
 * shielding and blacklist screens. initData reads the stored user and starts a getPrivacysetting
 * task for key 3. Its reply sets the first pair and chains a fetch for key 4, which sets the
 * second pair. A row tap moves the mark at once and sends the key with "1" or "0" through a
 * setPrivacysetting task, which only toasts the outcome.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.PrivacyBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivacySetting extends BaseActivity {
    private RelativeLayout allPeople;
    private RelativeLayout myAttention;
    private ImageView allPeople_iv;
    private ImageView myAttention_iv;
    private RelativeLayout atAllPeople;
    private RelativeLayout atMyAttention;
    private ImageView atAllPeople_iv;
    private ImageView atMyAttention_iv;
    private RelativeLayout notseehim;
    private RelativeLayout nolethimsee;
    private RelativeLayout blacklist;
    private int at;
    private int dynamic;
    private UserInfo userInfo;
    private static final int DONT_OTHER_LOOK = 1;
    private static final int DONT_LOOK_OTHER = 2;
    /**
     * Sent as the "key" parameter when reading and writing the first pair of rows (all people /
     * only my followers).
     */
    private static final int CAN_COMMENT_ME = 3;
    private static final int BLACK_LIST = 3;

    /**
     * Key for the second pair, the "at" rows; it is fetched only after the key-3 reply has
     * arrived.
     */
    private static final int CAN_CALL_ME = 4;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_privacysetting);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("隐私设置");
        topBar.setVisi(true, false, false, true, false, false);


        allPeople = (RelativeLayout) findViewById(R.id.tv_privacysetting_all);//所有人
        myAttention = (RelativeLayout) findViewById(R.id.tv_privacysetting_myattention);//只关注我的人
        atAllPeople = (RelativeLayout) findViewById(R.id.tv_privacysetting_at_all);//所有人
        atMyAttention = (RelativeLayout) findViewById(R.id.tv_privacysetting_atmyattention);//只关注我的人

        notseehim = (RelativeLayout) findViewById(R.id.tv_privacysetting_donotseehim);
        nolethimsee = (RelativeLayout) findViewById(R.id.tv_privacysetting_donotlethimsee);
        blacklist = (RelativeLayout) findViewById(R.id.tv_privacysetting_blacklist);


        allPeople.setOnClickListener(this);
        myAttention.setOnClickListener(this);
        atAllPeople.setOnClickListener(this);
        atMyAttention.setOnClickListener(this);
        notseehim.setOnClickListener(this);
        nolethimsee.setOnClickListener(this);
        blacklist.setOnClickListener(this);

        allPeople_iv = (ImageView) findViewById(R.id.iv_privacysetting_allselect);//所有人
        myAttention_iv = (ImageView) findViewById(R.id.iv_privacysetting_myattentionselect);//只关注我的人
        atAllPeople_iv = (ImageView) findViewById(R.id.iv_privacysetting_atallselect);//所有人
        atMyAttention_iv = (ImageView) findViewById(R.id.iv_privacysetting_atmyattentionselect);//只关注我的人


    }

    @Override
    protected void initData() {
        // The token of this cached user goes with every request here, and onClick reuses this
        // field for the writes.
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        // Starts the read chain: only key 3 is requested here, and key 4 is requested from that
        // task's onPostExecute.
        new getPrivacysetting().execute(userInfo.getToken(), String.valueOf(CAN_COMMENT_ME));//获取隐私设置

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_privacysetting_all:
                // The marks change before the request, so if the write fails the screen keeps the
                // new choice and only the failure toast tells the user.
                allPeople_iv.setVisibility(View.VISIBLE);
                myAttention_iv.setVisibility(View.GONE);
                // "1" pairs with the all-people row and "0" with the followers-only row, matching
                // how the read side maps isDynamicAllpeople to the same two images.
                new setPrivacysetting().execute(userInfo.getToken(), String.valueOf(CAN_COMMENT_ME), "1");
                break;
            case R.id.tv_privacysetting_myattention:
                allPeople_iv.setVisibility(View.GONE);
                myAttention_iv.setVisibility(View.VISIBLE);
                new setPrivacysetting().execute(userInfo.getToken(), String.valueOf(CAN_COMMENT_ME), "0");
                break;
            case R.id.tv_privacysetting_at_all:
                atAllPeople_iv.setVisibility(View.VISIBLE);
                atMyAttention_iv.setVisibility(View.GONE);
                // The same write pattern, using key 4 for the "at" pair.
                new setPrivacysetting().execute(userInfo.getToken(), String.valueOf(CAN_CALL_ME), "1");
                break;
            case R.id.tv_privacysetting_atmyattention:
                atAllPeople_iv.setVisibility(View.GONE);
                atMyAttention_iv.setVisibility(View.VISIBLE);
                new setPrivacysetting().execute(userInfo.getToken(), String.valueOf(CAN_CALL_ME), "0");
                break;
            case R.id.tv_privacysetting_donotseehim:
                startActivity(new Intent(this, ShieldDynamicActivity.class));
                break;
            case R.id.tv_privacysetting_donotlethimsee:
                startActivity(new Intent(this, ShieldMyDynamicActivity.class));
                break;
            case R.id.tv_privacysetting_blacklist:
                UIHelper.ShowBlacklist(this,"3");//我的黑名单
                break;
        }
    }

    /**
     * Writes one privacy key. Params are read by index as token, key and value, so callers must
     * pass all three in that order.
     */
    private class setPrivacysetting extends AsyncTask<String, Integer, BaseBean> {

        @Override
        protected BaseBean doInBackground(String... params) {
            BaseBean baseBean = null;

            Map<String, Object> m = new HashMap<String, Object>();
            Map<String, String> map = new HashMap<String, String>();
            map.put("token", params[0]);
            map.put("key", params[1]);
            map.put("value", params[2]);
            // The server receives one "params" entry holding the three strings as a JSON object.
            m.put("params", new JSONObject(map));
            try {
                // An AppException is only logged and leaves baseBean null, which onPostExecute
                // reports as a failure.
                baseBean = DataLoadHelper.setPrivacy(m);
            } catch (AppException e) {
                e.printStackTrace();
            }

            return baseBean;
        }

        @Override
        protected void onPostExecute(BaseBean baseBean) {
            // Success needs a non-null bean whose status string is exactly "200"; a network error
            // or any other status shows the failure toast.
            if (baseBean != null && baseBean.getStatus().equals("200")) {
                TostMessage("设置成功");
            } else {
                TostMessage("设置失败");
            }
            super.onPostExecute(baseBean);
        }
    }

    /**
     * Reads one privacy key, with token and key as params. The key is kept in a field because
     * onPostExecute receives only the bean and needs the key to pick which pair of rows to update.
     */
    private class getPrivacysetting extends AsyncTask<String, Integer, PrivacyBean> {
        String key;

        @Override
        protected PrivacyBean doInBackground(String... params) {
            PrivacyBean paBean = null;
            try {
                Map<String, Object> m = new HashMap<String, Object>();
                Map<String, String> map = new HashMap<String, String>();
                map.put("token", params[0]);
                map.put("key", params[1]);
                key = params[1];
                m.put("params", new JSONObject(map));
                paBean = DataLoadHelper.getPrivacy(m);
            } catch (AppException e) {
                e.printStackTrace();
            }

            return paBean;
        }

        @Override
        protected void onPostExecute(PrivacyBean paBean) {
            // A null bean leaves the marks as laid out and ends the chain, so key 4 is never
            // fetched after a failed key-3 read.
            if (paBean != null) {
                if (key.equals(CAN_COMMENT_ME + "")) {
                    if (paBean.isDynamicAllpeople()) {
                        allPeople_iv.setVisibility(View.VISIBLE);
                        myAttention_iv.setVisibility(View.GONE);
                    } else {
                        allPeople_iv.setVisibility(View.GONE);
                        myAttention_iv.setVisibility(View.VISIBLE);
                    }
                    // Runs as a new task; that task's own onPostExecute takes the key-4 branch
                    // below.
                    new getPrivacysetting().execute(userInfo.getToken(), String.valueOf(CAN_CALL_ME));//获取隐私设置
                }
                // For a key-4 reply, isAtAllpeople decides which of the two "at" marks is shown.
                if (key.equals(CAN_CALL_ME + "") && paBean.isAtAllpeople()) {
                    atAllPeople_iv.setVisibility(View.VISIBLE);
                    atMyAttention_iv.setVisibility(View.GONE);
                } else {
                    atAllPeople_iv.setVisibility(View.GONE);
                    atMyAttention_iv.setVisibility(View.VISIBLE);
                }
            }
            super.onPostExecute(paBean);
        }
    }
}

/*
 * Builds a screen titled "屏蔽TA" with a list view and an add button in the top bar that opens
 * SelectUserActivity for a result under request code 0. initData reads the stored user info and
 * starts getPrivacysetting, which posts the token and key "1" to DataLoadHelper.getPrivacy off the
 * main thread. setPrivacysetting posts a token, key and value to DataLoadHelper.setPrivacy and
 * shows a toast for success or failure based on the returned status.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListBlacklistAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.PrivacyBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//别人的动态入口
public class OtherDynamic extends BaseActivity implements View.OnClickListener {

    private ListView listView;

    private List<UserInfo> blackList;
    private ListBlacklistAdapter listBlacklistAdapter;
    private UserInfo userInfo;

    /**
     * Only the top-bar right button has a case here; it opens the user picker under request code
     * 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_topbar_rightbutton:
                Intent intent = new Intent(this, SelectUserActivity.class);
                this.startActivityForResult(intent, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_other_dynamic);
        this.findViewById(R.id.iv_topbar_back).setOnClickListener(this);

        TopBar topBar = (TopBar) this.findViewById(R.id.topbar);
        topBar.setTitle("屏蔽TA");
        topBar.setVisi(true, false, false, true, false, true);
        topBar.setButtonText("添加");
        this.findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.activity_other_dynamic_list);
    }

    @Override
    protected void initData() {
        // This must be set before the task starts, because doInBackground reads its token.
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        new getPrivacysetting().execute();
    }

    private class getPrivacysetting extends AsyncTask<String, Integer, PrivacyBean> {

        String key;

        @Override
        protected PrivacyBean doInBackground(String... params) {
            PrivacyBean paBean = null;
            Map<String, Object> map;
            try {
                map = new HashMap<>();
                Map<String, String> params1 = new HashMap<>();
                params1.put("token", userInfo.getToken());
                params1.put("key", "1");
                // Filled from the second execute argument only when at least two are given;
                // initData passes none, so key stays null.
                key = params.length > 1 ? params[1] : null;
                map.put("params", new JSONObject(params1));
                paBean = DataLoadHelper.getPrivacy(map);

            } catch (AppException e) {
                e.printStackTrace();
            }
            return paBean;
        }

        @Override
        protected void onPostExecute(PrivacyBean paBean) {
            super.onPostExecute(paBean);
        }

    }

    /**
     * Expects exactly three arguments in the order token, key, value; fewer throws
     * ArrayIndexOutOfBoundsException on the background thread.
     */
    private class setPrivacysetting extends AsyncTask<String, Integer, BaseBean> {

        @Override
        protected BaseBean doInBackground(String... params) {
            BaseBean stringResult = null;
            Map<String, Object> map;
            try {
                map = new HashMap<>();
                Map<String, String> params1 = new HashMap<>();

                params1.put("token", params[0]);
                params1.put("key", params[1]);
                params1.put("value", params[2]);

                map.put("params", new JSONObject(params1));

                stringResult = DataLoadHelper.setPrivacy(map);

            } catch (AppException e) {
                e.printStackTrace();
            }
            return stringResult;
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            // A null result, from a caught AppException, shows the failure toast. Success needs
            // the status string to equal "200".
            if (result != null && result.getStatus().equals("200")) {
                TostMessage("设置成功");
            } else {
                TostMessage("设置失败");
            }
            super.onPostExecute(result);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super.onActivityResult is called only when the picker returned an Intent.
        if (data != null) {
            data.getStringArrayListExtra("SELECT_USER_DATA");
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}

/*
 * Shows recommended users in a grid, built from a JSON string passed as the "people_recommend"
 * extra, and lets the user choose some to follow. Tapping a cell toggles its selection in the
 * adapter. The confirm button reads the adapter's selection string and posts it with the token to
 * URLs.URL_ATTENTION; on success it opens MainActivity with "is_goto_find_page" set to true. The
 * skip button opens MainActivity through UIHelper with "class" set to 1 and sends nothing.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.PeopleRecommendAdapter;
import com.mivenix.android.app.beans.PeopleRecommendBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PeopleRecommendActivity extends BaseActivity {
    private GridView mGridView;
    private PeopleRecommendAdapter adapter;
    private ArrayList<PeopleRecommendBean> recommendList;
    /**
     * Holds the adapter's selection string from the last confirm tap.
     */
    private String selectedRecommendPeople;

    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.activity_people_recommend);

        TopBar mTopBar = (TopBar) findViewById(R.id.topbar_people_recommend); // 标题
        mTopBar.setTitle("达人推荐");
        mTopBar.setButtonText("跳过");
        mTopBar.setVisi(true, false, false, true, false, true);

        mGridView = (GridView) findViewById(R.id.gv_people_recommend); // 达人推荐列表
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        findViewById(R.id.btn_people_recommend_confirm).setOnClickListener(this);

        // Must run before the adapter is built, because it creates the recommendList the adapter
        // receives.
        initAdapterData();//列表数据源初始化
        adapter = new PeopleRecommendAdapter(this, recommendList);
        mGridView.setAdapter(adapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles selection for the bean at this grid position; the adapter keeps the
                // selection state.
                adapter.changeSelectedState(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_topbar_rightbutton:
                UIHelper.intentActivity(this, MainActivity.class, "class", 1);
                break;
            case R.id.btn_people_recommend_confirm:
                // The grid's adapter is the same object as the adapter field, cast back to read
                // the selection.
                selectedRecommendPeople = ((PeopleRecommendAdapter) mGridView.getAdapter()).getSelectedRecommendPeople();
                // A null or empty selection shows a hint and sends no request.
                if (TextUtils.isEmpty(selectedRecommendPeople)) {
                    TostMessage("您还没选择任何达人~");
                } else {
                    commitSelecteRecommendData(selectedRecommendPeople);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 提交选中的数据
     *
     * @param selectedRecommendPeople
     */
    public void commitSelecteRecommendData(String selectedRecommendPeople) {
        // The loading dialog shown here is closed in the success, non-200 and onFailure paths.
        ShowLoding("正在提交中...");
        Params params = Params.createParams();

        params.add("token", SharePerferncesUtil.getInstance().getToken());
        params.add("customered_id", selectedRecommendPeople);

        HttpUtils.postJson(URLs.URL_ATTENTION, params, new HttpUtils.Listener() {

            @Override
            public void onSuccess(JSONObject response) {
                try {

                    // The status is matched with endsWith, so "200" passes, as would any longer
                    // status ending in those digits.
                    if (!TextUtils.isEmpty(response.toString()) && response.getString("status").endsWith("200")) {
                        // On success the toast, dialog close and navigation run together on the UI
                        // thread.
                        PeopleRecommendActivity.this.runOnUiThread(new Runnable() {
                            public void run() {
                                TostMessage("提交成功");
                                CloseLoding();
                                Intent intent = new Intent(PeopleRecommendActivity.this, MainActivity.class);
                                intent.putExtra("is_goto_find_page", true);
                                startActivity(intent);
                            }
                        });
                    } else {
                        CloseLoding();
                        TostMessage("提交失败，请重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                CloseLoding();
                TostMessage("网络异常，请重试");
            }
        });
    }

    @Override
    protected void initData() {
    }

    /**
     * 初始化适配器的数据源
     */
    private void initAdapterData() {
        // Expects {"result":[{"nickname","head_pic","customer_id"},...]}. If parsing fails
        // partway, the beans already added stay and the rest are skipped, so the grid may show
        // fewer items or none.
        String people_recommend = getIntent().getStringExtra("people_recommend");
        recommendList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(people_recommend);
            System.out.println("result" + jsonObject);
            JSONArray result = jsonObject.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                PeopleRecommendBean peopleRecommendBean = new PeopleRecommendBean();
                JSONObject jb = result.getJSONObject(i);
                peopleRecommendBean.setNickname(jb.getString("nickname"));
                peopleRecommendBean.setHead_pic(jb.getString("head_pic"));
                peopleRecommendBean.setCustomer_id(jb.getString("customer_id"));
                // Every item starts unselected; only taps in the grid change this.
                peopleRecommendBean.setIsSelected(false);
                recommendList.add(peopleRecommendBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

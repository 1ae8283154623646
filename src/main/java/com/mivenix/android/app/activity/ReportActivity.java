/*
 * Lets the user report a feed, a comment or a member. The caller passes the "type" extra, 1 to 4,
 * which picks the table and target type, and the "ID" extra, which names the row. Tapping a reason
 * label shows only that reason's check icon and stores its code in type. The top-right button
 * posts everything, with the token, to the report endpoint and closes the screen once the result
 * is accepted.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;

import org.json.JSONObject;

/**
 * 举报页面
 */
public class ReportActivity extends BaseActivity {

    private ImageView Pornographic;//色情信息
    private ImageView Advertising;//广告推销信息
    private ImageView Illegal;//违法信息
    private ImageView Dirty;//脏话
    private ImageView iv_government_language;
    private ImageView other;//其他

    /**
     * Read from the "type" extra, defaulting to 0 when it is absent.
     */
    private int ReportType;        //举报类型
    /**
     * Defaults to "1", the same code the advertising label sets, so a report sent without picking
     * a reason goes out with that code.
     */
    private String type = "1";    // 举报原因
    /**
     * Overwritten by the "ID" extra in initData, and null if that extra is missing.
     */
    private String Id = "";        // ID

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("举报");
        topBar.setButtonText("确定");
        topBar.setVisi(true, false, false, true, false, true);
        Advertising = (ImageView) findViewById(R.id.iv_Advertising_info);
        Illegal = (ImageView) findViewById(R.id.iv_Illegal_information);
        Pornographic = (ImageView) findViewById(R.id.iv_Pornographic_information);
        Dirty = (ImageView) findViewById(R.id.iv_Dirty_language);
        iv_government_language = (ImageView) findViewById(R.id.iv_government_language);
        other = (ImageView) findViewById(R.id.iv_other);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        findViewById(R.id.tv_Advertising_info).setOnClickListener(this);
        findViewById(R.id.tv_Illegal_information).setOnClickListener(this);
        findViewById(R.id.tv_Pornographic_information).setOnClickListener(this);
        findViewById(R.id.tv_Dirty_language).setOnClickListener(this);
        findViewById(R.id.tv_government_language).setOnClickListener(this);
        findViewById(R.id.tv_other).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ReportType = getIntent().getIntExtra("type", 0);
        Id = getIntent().getStringExtra("ID");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.bt_topbar_rightbutton:
                Params params = Params.createParams();
                params.add("token", SharePerferncesUtil.getInstance().getToken());
                // 1 and 2 both target t_sns_feed, with type "0" and "1". 3 targets comments with
                // "2" and 4 targets members with "3". Any other value, including the default 0,
                // adds neither table nor type.
                switch (ReportType) {
                    case 1:
                        params.add("table", "t_sns_feed");
                        params.add("type", "0");
                        break;
                    case 2:
                        params.add("table", "t_sns_feed");
                        params.add("type", "1");
                        break;
                    case 3://评论
                        params.add("table", "t_sns_comment");
                        params.add("type", "2");
                        break;
                    case 4://用户
                        params.add("table", "t_member");
                        params.add("type", "3");
                        break;
                }
                // These three fields are added whatever the report type is.
                params.add("app", "public");
                params.add("row_id", Id);
                params.add("denounce_type", type);
                HttpUtils.postJson(URLs.URL_REPORT, params, new HttpUtils.Listener() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // The screen closes only when disposeResult accepts the response.
                            // Otherwise it stays open, and exceptions are only printed.
                            if (ResultUtil.disposeResult(response)) {
                                TostMessage("举报成功");
                                ReportActivity.this.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        TostMessage("网络异常");
                    }
                });
                break;
            case R.id.tv_Advertising_info:
                // Hiding every icon first and then showing one leaves exactly one check mark
                // visible after any choice.
                hidenAll();
                Advertising.setVisibility(View.VISIBLE);
                type = "1";
                break;

            case R.id.tv_Illegal_information:
                hidenAll();
                Illegal.setVisibility(View.VISIBLE);
                type = "2";
                break;

            case R.id.tv_Pornographic_information:
                hidenAll();
                Pornographic.setVisibility(View.VISIBLE);
                type = "3";
                break;
            case R.id.tv_Dirty_language:
                hidenAll();
                Dirty.setVisibility(View.VISIBLE);
                // The codes do not follow the label order: dirty language sends "5" and the
                // government-language option sends "4".
                type = "5";
                break;
            case R.id.tv_government_language:
                hidenAll();
                iv_government_language.setVisibility(View.VISIBLE);
                type = "4";
                break;
            case R.id.tv_other:
                hidenAll();
                other.setVisibility(View.VISIBLE);
                type = "6";
                break;
        }
    }

    /**
     * 隐藏所有
     */
    private void hidenAll() {
        // Every reason icon must be listed here, or choosing another reason would leave a second
        // check mark showing.
        Advertising.setVisibility(View.GONE);
        Illegal.setVisibility(View.GONE);
        Pornographic.setVisibility(View.GONE);
        Dirty.setVisibility(View.GONE);
        other.setVisibility(View.GONE);
        iv_government_language.setVisibility(View.GONE);
    }
}

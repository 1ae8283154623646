/*
 * Lets the user pick up to three trades from a server list and submits their ids. The adapter owns
 * the selection and reports it through OnSelectTradeChangeListener. That listener refills the
 * three chip views and the counter in the top bar, and tapping a chip removes that selection from
 * the adapter. Both requests go through DC, and onDataReturn tells the list load and the submit
 * reply apart by request id.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.SelectTradeAdapter;
import com.mivenix.android.app.beans.Vocation;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.waterfall.HorizontalWaterFallView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectTradeActivity extends BaseActivity implements OnDataReturnListener {
    private TopBar topBar;
    private ListView listView;
    private List<Vocation> vocations;
    private SelectTradeAdapter selectTradeAdapter;
    /**
     * Three chips that mirror the selection in order. Unused chips are hidden.
     */
    private TextView[] selectTexts;
    private HorizontalWaterFallView horizontalWaterFallView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_trade);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, true);
        topBar.setTitle("选择行业");
        topBar.setButtonText("完成（0/3）");
        listView = (ListView) findViewById(R.id.activity_select_trade_list);
        selectTexts = new TextView[3];
        selectTexts[0] = (TextView) findViewById(R.id.activity_same_trade_text_select1);
        selectTexts[1] = (TextView) findViewById(R.id.activity_same_trade_text_select2);
        selectTexts[2] = (TextView) findViewById(R.id.activity_same_trade_text_select3);

        horizontalWaterFallView = (HorizontalWaterFallView) findViewById(R.id.activity_same_trade_fallview);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        vocations = new ArrayList<Vocation>();
        // The 3 here is the selection limit, matching the three chips and the "/3" counter.
        selectTradeAdapter = new SelectTradeAdapter(this, vocations, 3);


        for (int i = 0; i < 3; i++) {
            selectTexts[i].setOnClickListener(this);
        }
        selectTradeAdapter.setOnSelectTradeChangeListener(new SelectTradeAdapter.OnSelectTradeChangeListener() {
            @Override
            public void onChange(List<Vocation> vocations) {
                // For example, with two selections chips 0 and 1 show their names, chip 2 is
                // hidden, and the button reads 完成（2/3）.
                for (int i = 0; i < 3; i++) {
                    if (i >= vocations.size()) {
                        selectTexts[i].setVisibility(View.GONE);
                    } else {
                        selectTexts[i].setText(vocations.get(i).getVocationName());
                        selectTexts[i].setVisibility(View.VISIBLE);
                    }
                }
                topBar.setButtonText("完成（" + vocations.size() + "/3）");
            }
        });
        listView.setAdapter(selectTradeAdapter);
        DC.getInstance().vocationList(this, SharePerferncesUtil.getInstance().getToken());
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                break;
            case R.id.bt_topbar_rightbutton:
                // Only the vocation ids are submitted. A null or empty selection shows a toast and
                // sends nothing.
                List<Vocation> ss = selectTradeAdapter.getSelectVocation();
                if (ss != null && ss.size() > 0) {
                    List<String> parm = new ArrayList<String>();
                    for (Vocation vo : ss) {
                        parm.add(vo.getVocationId());
                    }
                    DC.getInstance().doVocation(this, SharePerferncesUtil.getInstance().getToken(), parm);
                } else {
                    TostMessage("您没有选择关注的行业");
                }
                break;
            // Each chip removes the selection at its own position from the adapter.
            case R.id.activity_same_trade_text_select1:
                selectTradeAdapter.remove(0);
                break;
            case R.id.activity_same_trade_text_select2:
                selectTradeAdapter.remove(1);
                break;
            case R.id.activity_same_trade_text_select3:
                selectTradeAdapter.remove(2);
                break;

        }
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        if (ResultUtil.disposeResult(result)) {
            // After a successful submit, an isFromAddAttention extra opens SameTradeActivity
            // instead of returning RESULT_OK. Either way the screen closes.
            if ("doVocation".equals(id)) {
                if (getIntent().getBooleanExtra("isFromAddAttention", false)) {
                    startActivity(new Intent(this, SameTradeActivity.class));
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            } else if ("vocationList".equals(id)) {
                // The list is refilled in place because it is the same list given to the adapter.
                vocations.clear();
                vocations.addAll(ResultUtil.getListFromResult(result, "result", Vocation.class));
                selectTradeAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Cached replies are ignored, so the list appears only after the network reply.
     */
    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }
}

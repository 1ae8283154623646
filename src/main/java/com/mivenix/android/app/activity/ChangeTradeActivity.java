/*
 * Lets the user pick one industry from a server-provided list and returns the chosen name to the
 * caller. initData sets up the adapter and requests the list through DC. Answers come back through
 * onDataReturn and are told apart by their id, "vocationList" or "setUserVocation". Tapping the
 * top bar button sends the first selected vocation's id to the server. Only after that succeeds is
 * the name put into the result intent under CHANGE_TRADE_SELECT_TRADE, and the screen finishes
 * with RESULT_OK.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.SelectTradeAdapter;
import com.mivenix.android.app.beans.Vocation;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangeTradeActivity extends BaseActivity implements OnDataReturnListener{

    public static final String CHANGE_TRADE_SELECT_TRADE="ChangeTradeSelect";
    private TopBar topBar;
    private ListView listView;
    private TextView[]selectTexts;
    private List<Vocation>vocations;
    private SelectTradeAdapter selectTradeAdapter;
    private String selectTrade;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_trade);
        topBar= (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true,false,false,true,false,true);
        topBar.setTitle("选择行业");
        topBar.setButtonText("完成");
        listView= (ListView) findViewById(R.id.activity_select_trade_list);
        selectTexts=new TextView[3];
        selectTexts[0]= (TextView) findViewById(R.id.activity_same_trade_text_select1);
        selectTexts[1]= (TextView) findViewById(R.id.activity_same_trade_text_select2);
        selectTexts[2]= (TextView) findViewById(R.id.activity_same_trade_text_select3);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        vocations=new ArrayList<>();
        selectTradeAdapter=new SelectTradeAdapter(this,vocations,2);
        selectTexts[0].setOnClickListener(this);
        selectTradeAdapter.setOnSelectTradeChangeListener(new SelectTradeAdapter.OnSelectTradeChangeListener() {
            @Override
            public void onChange(List<Vocation> vocations) {
                // Whenever the selection holds two or more entries, the listener calls remove(0)
                // on the adapter instead of updating labels. Otherwise it refreshes the three
                // labels: with 1 selected, label 0 shows its name and labels 1 and 2 are hidden;
                // with 0 selected, all three are hidden.
                if(vocations.size() >= 2){
                    selectTradeAdapter.remove(0);
                }else{
                    for(int i=0;i<3;i++){
                        if(i >= vocations.size()){
                            selectTexts[i].setVisibility(View.GONE);
                        }else{
                            selectTexts[i].setVisibility(View.VISIBLE);
                            selectTexts[i].setText(vocations.get(i).getVocationName());
                        }
                    }
                }
            }
        });
        listView.setAdapter(selectTradeAdapter);
        // The list reply arrives later in onDataReturn with id "vocationList". Until then the
        // adapter shows the empty list.
        DC.getInstance().vocationList(this, SharePerferncesUtil.getInstance().getToken());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.bt_topbar_rightbutton:
                if(!HttpUtils.isNetworkConnected()){
                    TostMessage("网络异常");
                    return;
                }
                // A network check comes first, so nothing is sent while offline. An empty
                // selection stops with a toast.
                List<Vocation> selectVocation=selectTradeAdapter.getSelectVocation();
                if(selectVocation.size()<=0){
                    TostMessage("您没有选择行业");
                    return;
                }
                // The name is stored before the request goes out because the reply arrives
                // separately in onDataReturn, which puts this value into the result intent.
                selectTrade = selectVocation.get(0).getVocationName();
                DC.getInstance().setUserVocation(this, SharePerferncesUtil.getInstance().getToken(),
                        selectVocation.get(0).getVocationId());
                break;
            // Only the first label is clickable. Tapping it removes index 0 from the adapter's
            // selection.
            case R.id.activity_same_trade_text_select1:
                selectTradeAdapter.remove(0);
                break;
        }
    }

    /**
     * Cached results are ignored; only live responses update this screen.
     */
    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {

    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // Responses that fail ResultUtil.disposeResult are dropped for both ids, so a failed save
        // leaves the screen open.
        if(ResultUtil.disposeResult(result)){
            if("vocationList".equals(id)){
                vocations.clear();
                vocations.addAll(ResultUtil.getListFromResult(result,"result",Vocation.class));
                selectTradeAdapter.notifyDataSetChanged();
            }else if("setUserVocation".equals(id)){
                // Reuses the launching intent as the result. The caller reads the chosen name
                // under CHANGE_TRADE_SELECT_TRADE.
                getIntent().putExtra(CHANGE_TRADE_SELECT_TRADE,selectTrade);
                setResult(RESULT_OK,getIntent());
                finish();
            }
        }
    }
}

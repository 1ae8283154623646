/*
 * Lists fashion Q&A entries page by page from the server, with pull-to-refresh, load-more and a
 * keyword search. Every request goes through DC.askAnswerList with this activity as the listener.
 * Replies land in onDataReturn, or in onCacheReturn for cached data, and both feed setData, which
 * turns each result map into a Question and appends it. Two fields, isRefresh and PAGE, decide
 * whether a reply replaces the list or extends it. isHasMore stops load-more once a short page
 * arrives. An EventBus event carrying an index removes one item from the adapter.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.FastionQuestionAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.Question;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.PullToRefreshList;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 时尚问答
 */
public class FastionQuestion extends BaseActivity implements OnDataReturnListener, PullToRefreshList.OnRefreshListener,AdapterView.OnItemClickListener{

    private ListView listView;
    private PullToRefreshList pullToRefreshList;
    private EditText searchEidt;
    private ImageButton searchBut;
    private WaitDialog waitDialog;

    private FastionQuestionAdapter fastionQuestionAdapter;

    private List<Question> questionBeans;

    /**
     * Page number of the most recent request; it resets to 1 on refresh or search and grows by one
     * on each load-more.
     */
    private int PAGE = 1;
    private final int PAGE_SIZE = 20;

    /**
     * Set from the last reply; it is false once a page returns fewer than PAGE_SIZE items.
     */
    private boolean isHasMore = true;
    /**
     * When true, the next server reply clears the list before appending.
     */
    private boolean isRefresh = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fastion_question);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("时尚问答");
        topBar.setVisi(true,false,false,true,false,false);

        listView = (ListView) findViewById(R.id.activity_fastion_question_list);
        listView.setOnItemClickListener(this);
        pullToRefreshList = (PullToRefreshList) findViewById(R.id.activity_fastion_question_pulltorefreshlist);
        pullToRefreshList.setOnRefreshListener(this);

        searchBut = (ImageButton) findViewById(R.id.activity_fastion_question_but_search);
        searchBut.setOnClickListener(this);
        searchEidt = (EditText) findViewById(R.id.activity_fastion_question_edit_search);
        waitDialog = new WaitDialog(this);

        // Registered here to get delete events; unregistered in onDestroy.
        EventBus.getDefault().register(this);

    }

    /**
     * Delivered on the main thread by EventBus; getTemp must hold a decimal list index, otherwise
     * parseInt throws.
     */
    public void onEventMainThread(BaseBean baseBean){
        fastionQuestionAdapter.delectItem(Integer.parseInt(baseBean.getTemp()));
    }

    @Override
    protected void initData() {
        questionBeans = new ArrayList<>();
        fastionQuestionAdapter = new FastionQuestionAdapter(this,questionBeans);
        listView.setAdapter(fastionQuestionAdapter);

        // The first load sends a null keyword, so no search filter is applied.
        DC.getInstance().askAnswerList(this, SharePerferncesUtil.getInstance().getToken(),PAGE+"",PAGE_SIZE+"",null,false);
        waitDialog.showWaittingDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.activity_fastion_question_but_search:
                String searchStr = searchEidt.getText().toString().trim();
                if (StringUtils.isEmpty(searchStr)){
                    Toast.makeText(FastionQuestion.this,"请输入搜索内容",Toast.LENGTH_SHORT).show();
                    return;
                }else{
                    // A search starts again from page 1 and replaces the current list.
                    isRefresh = true;
                    PAGE = 1;
                    Log.e("searchStr",searchStr);
                    DC.getInstance().askAnswerList(this, SharePerferncesUtil.getInstance().getToken(),PAGE+"",PAGE_SIZE+"",searchStr,false);
                    waitDialog.showWaittingDialog();
                }
                break;
        }
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // Both the dialog and the pull-to-refresh indicator are stopped before the result is
        // checked, so neither stays up on failure.
        waitDialog.dismissWaittingDialog();
        pullToRefreshList.stopRefresh();
        if (ResultUtil.disposeResult(FastionQuestion.this,result)){
            ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
            // For example, a reply of 20 items leaves load-more enabled, while 7 items disables
            // it.
            if (datas.size() < PAGE_SIZE){
                isHasMore = false;
            }else{
                isHasMore = true;
            }
            // Only refreshes and searches clear the list; load-more pages are appended.
            if (isRefresh){
                questionBeans.clear();
            }
            setData(datas);
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {
        // Cached data is appended without clearing.
        ArrayList<Map<String, Object>> datas = ResultUtil.getListFromResult(result, "result");
        setData(datas);
    }

    /**
     * Appends one Question per map; each value is concatenated with "", so a missing key becomes
     * the text "null".
     */
    private void setData(ArrayList<Map<String, Object>> datas){
        for (Map<String, Object> data : datas){
            Question questionBean = new Question();
            // Setters receive a string built from each map value, whatever its type.
            questionBean.setComment_id(data.get("comment_id") + "");
            questionBean.setContent(data.get("content") + "");
            questionBean.setCustomer_id(data.get("customer_id") +"");
            questionBean.setDigg_count(data.get("digg_count") + "");
            questionBean.setFeed_content(data.get("feed_content") + "");
            questionBean.setFeedId(data.get("feed_id") + "");
            questionBean.setHead_pic(data.get("answerHeadPic") + "");
            questionBean.setPublish_time(data.get("publish_time") + "");
            questionBeans.add(questionBean);
        }
        fastionQuestionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The current search text is sent again, so a refresh keeps any active filter.
        isRefresh = true;
        PAGE = 1;
        DC.getInstance().askAnswerList(this, SharePerferncesUtil.getInstance().getToken(),PAGE+"",PAGE_SIZE+"",searchEidt.getText().toString().trim(),false);
    }

    @Override
    public void onLoadMore() {
        // Once a short page has arrived, load-more does nothing, so PAGE is not advanced.
        if (isHasMore){
            isRefresh = false;
            // PAGE is incremented before the request, so the request asks for the next page.
            PAGE++;
            DC.getInstance().askAnswerList(this, SharePerferncesUtil.getInstance().getToken(),PAGE+"",PAGE_SIZE+"",searchEidt.getText().toString().trim(),false);
            waitDialog.showWaittingDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent it = new Intent(this,QuestionInfo.class);
        // The feed id and the list position are handed to the detail screen.
        it.putExtra("questionInfoId",questionBeans.get(position).getFeedId());
        it.putExtra("position",position);
        startActivity(it);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}

/*
 * Lists the answers other users have given to the current user's questions, fetched in one page
 * request. Once the list is shown, these messages are marked read on the server. Tapping a row
 * builds an answer bean from that row and opens AnswerInfo by the answer's id. The adapter reads
 * the activity's `questions` list directly, so each reply replaces the data the list shows.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.CircleImageView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 回答我的
 */
public class AnswerMeActivity extends BaseActivity implements OnDataReturnListener,AdapterView.OnItemClickListener {

    private static final int PAGE_SIZE = 10;
    /**
     * Never assigned, so it stays 0 and only the first page of PAGE_SIZE rows is requested.
     */
    private int page;
    private ListView listView;
    private ArrayList<Map<String, Object>> questions;
    private Adapter adapter;
    private WaitDialog waitDialog;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answer_me);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("回答我的");
        topBar.setVisi(true, false, false, true, false, false);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        listView = (ListView) findViewById(R.id.activity_answer_me_list);
        listView.setOnItemClickListener(this);
        waitDialog = new WaitDialog(this);
    }

    @Override
    protected void initData() {
        // The `true` flag is passed through to DC as is.
        DC.getInstance().myQuestion(this, SharePerferncesUtil.getInstance().getToken(), page + "", PAGE_SIZE + "",true);
        waitDialog.showWaittingDialog();
    }

    @Override
    public void onDataReturn(String requestTag, Map<String, Object> map) {
        waitDialog.dismissWaittingDialog();
        if (!ResultUtil.disposeResult(this, map)) {
            return;
        }
        // The read-marking reply carries no list data, so it must not rebuild the adapter.
        if (requestTag.equals("setMessageRead")){
            return;
        }
        // Rows are the maps under "result". A new adapter is set each time rather than notifying
        // the old one.
        questions = ResultUtil.getListFromResult(map, "result");
        adapter = new Adapter();
        listView.setAdapter(adapter);

        // Marks these messages read only after the list has loaded, so a failed load leaves them
        // unread.
        DC.getInstance().setMessageRead(this, SharePerferncesUtil.getInstance().getToken(),"3");
    }

    @Override
    public void onCacheReturn(String requestTag, Map<String, Object> map) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Fields come straight from the row map with "" concatenation, so missing keys become
        // "null". app_uid fills both the answer user and the feed user.
        QuestionBean bean=new QuestionBean();
        bean.setAnswer(""+questions.get(i).get("content"));
        bean.setAnswer_userId("" + questions.get(i).get("app_uid"));
        bean.setQuestion(""+questions.get(i).get("app_detail_summary"));
        bean.setQuestionId(""+questions.get(i).get("row_id"));
        bean.setAnswerId("" + questions.get(i).get("comment_id"));
        bean.setFeed_userId(""+questions.get(i).get("app_uid"));
        bean.setPointlikenumber(""+questions.get(i).get("digg_count"));
        bean.setType("" + questions.get(i).get("client_type"));

        Intent it=new Intent(this, AnswerInfo.class);
        it.putExtra("AnswerBean",bean);
        // AnswerInfo loads the answer by this id extra from the server, so the id is the value
        // that matters.
        it.putExtra(AnswerInfo.ANSWER_INFO_ID, bean.getAnswerId());
        startActivity(it);
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questions.size();
        }

        @Override
        public Object getItem(int i) {
            return questions.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled: the holder is built once per inflated row and stored as the
            // view's tag, so later calls skip findViewById.
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = View.inflate(AnswerMeActivity.this, R.layout.item_answer_me_list, null);
                holder.headImage = (CircleImageView) view.findViewById(R.id.item_answer_me_list_image_head);
                holder.contextText = (TextView) view.findViewById(R.id.item_answer_me_list_text_context);
                holder.nameText = (TextView) view.findViewById(R.id.item_answer_me_list_text_name);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.contextText.setText("" + questions.get(i).get("content"));
            holder.nameText.setText("" + questions.get(i).get("nickname"));
            // The head picture URL is passed as text, so a missing value arrives as "null" and the
            // default head drawable is given as the fallback.
            GlideImgLoadController.loadCircleFromUrl(AnswerMeActivity.this,"" + questions.get(i).get("head_pic"), holder.headImage, R.drawable.ic_default_head_pic,false);

            return view;
        }
    }

    static class ViewHolder {
        CircleImageView headImage;
        TextView contextText;
        TextView nameText;
    }
}

/*
 * Shows the comments on one answer and lets the user post a new one, with an emoji keyboard
 * writing into the same text field. initData reads the QuestionBean from the launching intent,
 * mounts the emoji fragment, binds an empty list to the adapter and starts getcomment. A
 * successful send calls addItem, which runs getcomment again so the list is rebuilt from the
 * server. Both tasks share waitDialog, showing it in onPreExecute and dismissing it in
 * onPostExecute, and both read the token from SharePerferncesUtil.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListCommentAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.CommentBean;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.EmojiKeyBoardFragment;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddCommentToAnswer extends BaseActivity {
    /**
     * emoji输入框
     */
    private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();
    /**
     * Answer context from the intent. Its answer id keys the comment fetch, and its question id,
     * feed user id and answer id go into each new comment.
     */
    private QuestionBean questionBean;
    private ListView listView;
    private EditText comment;
    private ImageView smail;
    private TextView send;
    private ListCommentAdapter adapter;
    /**
     * Backing list handed to the adapter. New contents arrive through adapter.refresh, not by
     * editing this list here.
     */
    private List<CommentBean> list;

    /**
     * One dialog shared by both tasks, so each task shows and dismisses the same instance.
     */
    private WaitDialog waitDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_addcommenttoanswer);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("详情");
        topBar.setVisi(true, false, false, true, false, false);
        // The back view is routed to onClick, whose own cases cover only the emoji and send views,
        // so this id is left to super.onClick.
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.nlv_comment_list);
        comment = (EditText) findViewById(R.id.et_comment_comment);
        smail = (ImageView) findViewById(R.id.iv_smail);
        send = (TextView) findViewById(R.id.tv_comment_send);
        send.setOnClickListener(this);
        smail.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.nlv_comment_list);

        waitDialog = new WaitDialog(this);



    }

    @Override
    protected void initData() {
        questionBean = (QuestionBean) getIntent().getSerializableExtra("QuestionBean");

        // The fragment is placed into its container and then hidden at once, so the keyboard
        // appears only after the smiley icon is tapped.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(
                        R.id.emoji_keyboard_fragment,
                        emojiKeyboard).commit();
        // Emoji taps and the delete key both edit the comment field directly, so emoji end up in
        // the same text that the send task posts.
        emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {
            @Override
            public void onEmojiClick(Emojiicon v) {
                EmojiInputHelper.input2OSC(comment, v);
            }

            @Override
            public void onDeleteButtonClick(View v) {
                EmojiInputHelper.backspace(comment);
            }
        });
        emojiKeyboard.hideEmojiKeyboard();
        list = new ArrayList<>();
        adapter = new ListCommentAdapter(this, list);
        listView.setAdapter(adapter);
        // 获取评论列表
        new getcomment().execute(SharePerferncesUtil.getInstance().getToken(), questionBean.getAnswerId());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_smail:
                emojiKeyboard.showEmojiKeyboard();
                break;
            case R.id.tv_comment_send:
                // Empty text is stopped here with a toast and no request is made.
                if (StringUtils.isEmpty(comment.getText().toString())) {
                    TostMessage("说点什么吧！");
                    return;
                }
                // The text goes in as the second task argument. The field is cleared only after
                // the server reports success, so a failed post keeps the draft.
                new send().execute(SharePerferncesUtil.getInstance().getToken(), comment.getText().toString());


                break;
        }
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus. It is
     * called after a successful post.
     */
    private void inputHide() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Adds nothing locally. It refetches the whole comment list for the answer, so the new comment
     * appears as the server returns it.
     */
    private void addItem() {
        new getcomment().execute(SharePerferncesUtil.getInstance().getToken(), questionBean.getAnswerId());
    }

    /**
     * Fetches the comments for one answer. Its arguments are the token, then the answer id, which
     * is sent as to_comment_id inside a JSON object under the params key.
     */
    private class getcomment extends AsyncTask<String, Integer, CommentBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitDialog.showWaittingDialog();
        }

        @Override
        protected CommentBean doInBackground(String... strings) {
            CommentBean commentBean = null;

            Map<String, Object> requestMap = new HashMap<>();
            Map<String, String> paramMap = new HashMap<>();

            paramMap.put("token", strings[0]);
            paramMap.put("to_comment_id", strings[1]);

            requestMap.put("params", new JSONObject(paramMap));

            // A failed load is only logged, and null is returned to onPostExecute.
            try {
                commentBean = DataLoadHelper.getCommentBean(requestMap);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return commentBean;
        }


        @Override
        protected void onPostExecute(CommentBean result) {
            super.onPostExecute(result);

            waitDialog.dismissWaittingDialog();
            // Status is compared as the string "200". A null result or any other status leaves the
            // old list on screen.
            if (result != null && result.getStatus().equals("200")) {
                adapter.refresh(result.getList());
            }
        }
    }

    /**
     * Posts a comment to URLs.URL_ADDCOMMENT. Its arguments are the token, then the comment text;
     * the other fields come from questionBean and the stored user info.
     */
    private class send extends AsyncTask<String, Integer, BaseBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            waitDialog.showWaittingDialog();

        }

        @Override
        protected BaseBean doInBackground(String... strings) {
            BaseBean baseBean = null;

            Map<String, Object> requestMap = new HashMap<>();
            Map<String, String> paramMap = new HashMap<>();

            paramMap.put("token", strings[0]);
            paramMap.put("app", "sns");
            paramMap.put("type", "2");
            // row_id carries the question and to_comment_id the answer, tying the comment to this
            // answer under this question.
            paramMap.put("row_id", questionBean.getQuestionId());
            paramMap.put("app_uid", questionBean.getFeed_userId());
            paramMap.put("content", strings[1]);
            paramMap.put("table", "t_sns_comment");
            paramMap.put("to_uid", SharePerferncesUtil.getInstance()
                    .getUserInfo().getUserId());//为自己的id。
            paramMap.put("to_comment_id", questionBean.getAnswerId());

            requestMap.put("params", new JSONObject(paramMap));

            try {
                baseBean = DataLoadHelper.baseBean(requestMap, URLs.URL_ADDCOMMENT);
            } catch (AppException e) {
                e.printStackTrace();
            }
            return baseBean;
        }

        @Override
        protected void onPostExecute(BaseBean result) {
            super.onPostExecute(result);
            waitDialog.dismissWaittingDialog();
            // Only on status "200" does it reload the list, clear the field, hide the keyboard and
            // toast, in that order.
            if (result != null && result.getStatus().equals("200")) {
                addItem();
                comment.setText("");
                inputHide();
                TostMessage("评论成功！");
            }
        }
    }
}

/*
 * Screen for answering a question. The user types text, and an optional emoji keyboard fragment
 * inserts into the same EditText. Send posts the text in the background as a comment on the
 * question's feed row. The QuestionBean extra supplies that row's id and owner uid, so it must be
 * present before send runs. A wait dialog covers the request, and only a status "200" reply sets
 * RESULT_OK and closes the screen.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回答问题：QuestionInfo 带 "QuestionBean" 打开（请求码 0）。回答就是对提问动态的一条评论，
 * 发送成功后以 RESULT_OK 返回，QuestionInfo 随后重新取回答列表。
 */
public class AddAnswer extends BaseActivity {
	/**
	 * emoji输入框
	 */
	private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();
	/**
	 * Read in initData from the "QuestionBean" extra and used only by the send task.
	 */
	private QuestionBean questionBean;
	private EditText answer;
	private WaitDialog waitDialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_answer);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("回答问题");
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		answer = (EditText) findViewById(R.id.et_comment_comment);
		findViewById(R.id.iv_smail).setOnClickListener(this);
		findViewById(R.id.tv_comment_send).setOnClickListener(this);
		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		questionBean = (QuestionBean) getIntent().getSerializableExtra("QuestionBean");
		// The emoji fragment is placed in its container and starts hidden. The smile button
		// toggles it later.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.emoji_keyboard_fragment, emojiKeyboard).commit();
		emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {
			@Override
			public void onEmojiClick(Emojiicon v) {
				EmojiInputHelper.input2OSC(answer, v);
			}

			@Override
			public void onDeleteButtonClick(View v) {
				EmojiInputHelper.backspace(answer);
			}
		});
		emojiKeyboard.hideEmojiKeyboard();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.iv_smail:
				// getEmojiStatic reports whether the emoji keyboard is showing, so this button
				// flips between shown and hidden.
				if (emojiKeyboard.getEmojiStatic()) {
					emojiKeyboard.hideEmojiKeyboard();
				} else {
					emojiKeyboard.showEmojiKeyboard();
				}
				break;
			case R.id.tv_comment_send:
				// Empty input is rejected with a toast before any request starts.
				if (StringUtils.isEmpty(answer.getText().toString())) {
					TostMessage("说点什么吧！");
					return;
				}
				// Token and text go in as params[0] and params[1], and doInBackground reads them
				// in that order.
				new send().execute(SharePerferncesUtil.getInstance().getToken(), answer.getText().toString());
				break;
		}
	}

	/**
	 * 发表回答：参数为 token 和回答内容；问题编号和提问人取自 questionBean
	 */
	private class send extends AsyncTask<String, Integer, BaseBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog.showWaittingDialog();
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			// The request body has a single "params" key whose value is a JSONObject of string
			// fields. Type "1", table t_sns_feed and row_id tie the comment to the question's feed
			// entry, and app_uid is the asker.
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("app", "sns");
			map2.put("type", "1");
			map2.put("token", params[0]);
			map2.put("content", params[1]);
			map2.put("app_uid", questionBean.getFeed_userId());
			map2.put("row_id", questionBean.getQuestionId());
			map2.put("table", "t_sns_feed");
			map.put("params", new JSONObject(map2));
			try {
				// An AppException is logged and becomes a null result, which onPostExecute treats
				// like any non-200 reply.
				return DataLoadHelper.baseBean(map, URLs.URL_ADDCOMMENT);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			waitDialog.dismissWaittingDialog();
			// 失败时保留已输入的内容，可以再发
			if (result != null && "200".equals(result.getStatus())) {
				TostMessage("回答成功！");
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}

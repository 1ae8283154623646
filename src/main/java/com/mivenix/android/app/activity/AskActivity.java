/*
 * Lets the user write and publish a question of up to 140 characters, optionally anonymous, with
 * an emoji keyboard, a topic placeholder that can be inserted, and a list of invitees chosen in
 * InviteActivity. Publishing runs in RelesAsy, which posts the text with the anonymity flag and
 * city. On a "200" status it sends an invitation request for the returned id when the adapter
 * holds invitees, broadcasts a circle update event and closes the screen. The adapter is the one
 * store of invitees: onActivityResult fills it, and onRestart, onPostExecute and invite read it.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.AskAdatper;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.EmojiKeyBoardFragment;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.NoScrollListView;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AskActivity extends BaseActivity implements TextWatcher {

	/**
	 * Caps the character counter, emoji input and topic insertion; Release checks the same value
	 * as a literal 140.
	 */
	private int MAX_TEXT_LENGTH = 140;

	/**
	 * Eleven characters with a '#' at each end; insertTopic selects the text between them so
	 * typing replaces it.
	 */
	private String TEXT_TOPIC = "#输入想要创建的话题#";

	/**
	 * Request code for InviteActivity; onActivityResult matches it as the literal 2.
	 */
	private int INVITE = 2;

	private TextView activity_ask_yq;

	private AskAdatper adatper;

	private NoScrollListView listView;

	private TextView fontnumber;

	Intent UpdataDynamic;

	private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();

	private LinearLayout emoji, topic, invite;

	private EditText quesstioncontent;

	private CheckBox anonymous;

	private String contentLocation = "", contentOpen = "0";

	/**
	 * 匿名 1 匿名 0 不匿名
	 */
	private String Anonymous = "0";

	protected void initView(Bundle savedInstanceState) {

		// SOFT_INPUT_ADJUST_RESIZE | SOFT_INPUT_STATE_VISIBLE
		int mode = 20;
		this.getWindow().setSoftInputMode(mode);

		setContentView(R.layout.activity_ask);

		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("发布问题");
		topBar.setButtonText("发布");

		anonymous = (CheckBox) findViewById(R.id.iv_ask_anonymous);

		quesstioncontent = (EditText) findViewById(R.id.et_ask_edit);

		fontnumber = (TextView) findViewById(R.id.tv_ask_typefacenumber);

		activity_ask_yq = (TextView) findViewById(R.id.activity_ask_yq);
		
		UpdataDynamic = new Intent("com.mivenix.action.UPDATA_DYNAMIC");

		emoji = (LinearLayout) findViewById(R.id.acivity_ask_emoji);

		topic = (LinearLayout) findViewById(R.id.acivity_ask_topic);

		invite = (LinearLayout) findViewById(R.id.acivity_ask_invite);

		listView = (NoScrollListView) findViewById(R.id.activity_ask_listview);

		adatper = new AskAdatper(this);

		adatper.setText(activity_ask_yq);

		listView.setAdapter(adatper);

		initlistener();

	}

	private void initlistener() {
		quesstioncontent.addTextChangedListener(this);
		anonymous.setOnClickListener(this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

		emoji.setOnClickListener(this);
		topic.setOnClickListener(this);
		invite.setOnClickListener(this);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Shows the invite label only while invitees are selected, for example after coming back
		// from InviteActivity.
		if (adatper.getCount() > 0) {
			activity_ask_yq.setVisibility(View.VISIBLE);
		} else {
			activity_ask_yq.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initData() {

		// Emoji clicks are written into the question field, capped at MAX_TEXT_LENGTH, and the
		// delete key removes text through EmojiInputHelper.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.emoji_keyboard_fragment, emojiKeyboard).commit();

		emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {

			@Override
			public void onEmojiClick(Emojiicon v) {
				EmojiInputHelper.input2OSC(quesstioncontent, v,
						MAX_TEXT_LENGTH);
			}

			@Override
			public void onDeleteButtonClick(View v) {
				EmojiInputHelper.backspace(quesstioncontent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			Release();
			break;
		case R.id.acivity_ask_emoji:
			// The keyboard is opened only when getEmojiStatic() reports false; a second tap does
			// nothing more.
			if (emojiKeyboard.getEmojiStatic() == false) {
				emojiKeyboard.showEmojiKeyboard();
			}

			break;
		case R.id.acivity_ask_topic:
			insertTopic();

			break;

		case R.id.acivity_ask_invite:
			Intent it = new Intent(this, InviteActivity.class);
			// The chosen users come back through onActivityResult under this request code.
			startActivityForResult(it, INVITE);
			break;

		case R.id.iv_ask_anonymous:
			// The click listener runs after the CheckBox has toggled, so isChecked() already gives
			// the new state.
			if (anonymous.isChecked() == true) {
				Anonymous = "1";
			} else {
				Anonymous = "0";
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 邀请网络请求
	 * 
	 * @param questionid
	 */
	private void invite(String questionid) {
		// Posts the token, the new question id and the comma-joined invitee ids. A success toast
		// is followed by finish(); a failure shows only a toast.
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("ask_id", questionid);
		params.add("getmsg_uid", getIdList(adatper.getData()));

		HttpUtils.postJson(URLs.URL_ADD_INVITER, params,
				new HttpUtils.Listener() {

					@Override
					public void onSuccess(JSONObject response) {
						try {
							if (ResultUtil.disposeResult(response)) {
								TostMessage("邀请成功");
								finish();
							}
						} catch (Exception e) {
							TostMessage("数据解析异常");
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						TostMessage("网络异常");
					}
				});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// A non-OK result keeps the current invitees; otherwise the "list" extra replaces the
			// adapter data as a whole.
			if (resultCode != RESULT_OK) {
			} else {
				if (data != null) {
					ArrayList<UserInfo> info = (ArrayList<UserInfo>) data
							.getExtras().get("list");
					adatper.setData(info);
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 获取被邀请人Id列表
	 * 
	 * @param al
	 * @return
	 */
	private String getIdList(ArrayList<UserInfo> al) {
		// Appends each id followed by a comma, then cuts off the last character, e.g. ids 7 and 9
		// give "7,9". An empty list would make substring(0, -1) throw, so the only caller runs it
		// after checking that invitees exist.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < al.size(); i++) {
			sb.append(al.get(i).getUserId() + ",");
		}
		return sb.toString().substring(0, sb.toString().length() - 1);
	}

	/**
	 * Checks in order: empty text, length over 140, then network. Each failure shows its own toast
	 * and sends nothing.
	 */
	private void Release() {
		if (quesstioncontent.getText() != null
				&& !quesstioncontent.getText().toString().equals("")) {
			if (quesstioncontent.getText().toString().length() > 140) {
				TostMessage("你不感觉这个问题有点长吗?");
			} else {
				if (HttpUtils.isNetworkConnected()) {
					new RelesAsy().execute(SharePerferncesUtil.getInstance()
							.getToken(), quesstioncontent.getText().toString()
							);
				} else {
					TostMessage(getResources().getString(
							R.string.network_not_connected));
				}
			}
		} else {
			TostMessage("说出你的问题吧!");
		}
	}

	private class RelesAsy extends AsyncTask<String, Integer, DynamicBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding();
		}

		@Override
		protected DynamicBean doInBackground(String... params) {
			// The request fields sit under a "params" key as one JSON object; "type" is "2" and
			// "scope" is contentOpen, which stays "0" here.
			DynamicBean dynamicBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("content", params[1]);
			map2.put("type", "2");
			map2.put("sid", "0");
			map2.put("scope", contentOpen);
			map2.put("address", AppContext.getAppContext().getAdderss()
					.getCity());
			map2.put("is_annoy", Anonymous);
			map.put("params", new JSONObject(map2));
			try {
				dynamicBean = DataLoadHelper.getSendDynamicBean(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return dynamicBean;
		}

		@Override
		protected void onPostExecute(DynamicBean result) {
			super.onPostExecute(result);
			CloseLoding();
			// Only a "200" status counts as success; a null result or any other status leaves the
			// screen open with no message.
			if (result != null && result.getStatus().equals("200")) {
				// Invitations go out only when invitees were chosen, using the id the server
				// returned for the new question.
				if(adatper.getData().size()>0){
					invite(result.getDynamicId());
				}
				EventTools.instance().sendCircleUpdata(new MyCircleUp());
				TostMessage(result.getDesc());
				finish();
			}
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Recomputed on every edit, including emoji inserts, e.g. 12 characters show "12/140".
		fontnumber.setText(quesstioncontent.getText().toString().length() + "/"
				+ MAX_TEXT_LENGTH);
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * Nothing is inserted once the text has reached MAX_TEXT_LENGTH; otherwise the placeholder
	 * goes in at the cursor and part of it is selected.
	 */
	private void insertTopic() {
		final int curTextLength = quesstioncontent.getText().length();
		int start, end;

		if (curTextLength < MAX_TEXT_LENGTH) {
			String topic = TEXT_TOPIC;
			// Whole placeholder fits: with an empty field and the cursor at 0, start = 1 and end =
			// 1 + 11 - 2 = 10, which selects everything between the two '#'.
			if (MAX_TEXT_LENGTH - curTextLength >= topic.length()) {
				start = quesstioncontent.getSelectionStart() + 1;
				end = start + topic.length() - 2;
			} else {
				// Only part fits: with 135 characters and the cursor at the end, num = 5, topic
				// becomes its first 5 characters, start = 136 and end = 140.
				int num = MAX_TEXT_LENGTH - curTextLength;
				if (num < topic.length()) {
					topic = topic.substring(0, num);
				}
				start = quesstioncontent.getSelectionStart() + 1;
				end = start + topic.length() - 1;
			}

			// Keeps both selection bounds at or below MAX_TEXT_LENGTH.
			if (start > MAX_TEXT_LENGTH || end > MAX_TEXT_LENGTH) {
				start = MAX_TEXT_LENGTH;
				end = MAX_TEXT_LENGTH;
			}

			quesstioncontent.getText().insert(
					quesstioncontent.getSelectionStart(), topic);
			quesstioncontent.setSelection(start, end);
		}
	}
}

/*
 * Forwards an existing post with a comment. The post id arrives as the "id" extra, so build the
 * intent with setIntent. initData starts getBean, which fetches the post and parses it into dBean,
 * and the card shows it. The user writes text with the emoji keyboard, @-mentions from AtActivity,
 * a location from LocationActivity and a topic placeholder. Release accepts only non-empty text of
 * at most 140 characters and only after dBean has loaded, and RelesAsy then sends the forward.
 * onActivityResult fills in locationString and contentOpen, and the background task reads them, so
 * both must be set before it runs.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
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
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.ForwardOrCommentView;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转发动态页面
 */
@SuppressLint("HandlerLeak")
public class ForwardDynamic extends BaseActivity implements TextWatcher {
	private TopBar topBar;
	private int position = 0;

	private TextView fondnumber;// 动态内容字数
	private EditText editText;// 动态内容
	private TextView locationText;// 地址
	private ForwardOrCommentView homePageItemCard;// 数据视图

	private String locationString;

	/**
	 * Sent as "scope"; it stays "0" unless a result for the OPEN request code arrives.
	 */
	private String contentOpen = "0";
	/**
	 * AT and LOCATION are request codes for startActivityForResult, and onActivityResult tells the
	 * results apart by comparing against these values.
	 */
	private int AT = 1;
	private int TOPICE = 2;
	private int OPEN = 3;
	private int LOCATION = 4;
	private Intent UpdataDynamic;
	/**
	 * Used only as the divisor shown in the character counter; MAX_TEXT_LENGTH is the limit for
	 * emoji and topic insertion.
	 */
	private int maxType = 140;// 一般动态
	private int MAX_TEXT_LENGTH = 140;
	private String TEXT_TOPIC = "#输入想要创建的话题#";

	private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();
	private DynamicBean senDynamicBean;
	private DynamicBean dBean;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The window resizes above the soft keyboard and the keyboard opens on entry, so the edit
		// box and toolbar stay visible.
		int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
		getWindow().setSoftInputMode(mode);
		setContentView(R.layout.activity_forwarddynamic);

		topBar = (TopBar) findViewById(R.id.topbar);

		findViewById(R.id.iv_topbar_back).setOnClickListener(this);

		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("转发动态");
		topBar.setButtonText("发布");

		homePageItemCard = (ForwardOrCommentView) findViewById(R.id.homeitempage);

		findViewById(R.id.iv_show_invitation)
				.setOnClickListener(this);
		findViewById(R.id.iv_show_location).setOnClickListener(this);
		findViewById(R.id.iv_show_topics).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		findViewById(R.id.iv_show_emojy).setOnClickListener(this);

		fondnumber = (TextView) findViewById(R.id.tv_show_typefacenumber);

		locationText = (TextView) findViewById(R.id.activity_forwarddynamic_text_location);
		editText = (EditText) findViewById(R.id.et_show_edit);
		editText.addTextChangedListener(this);

		UpdataDynamic = new Intent("com.mivenix.action.UPDATA_DYNAMIC");

	}

	@Override
	protected void initData() {
		// The emoji keyboard fragment goes into its container, and each emoji click writes into
		// editText with MAX_TEXT_LENGTH passed as the cap.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.emoji_keyboard_fragment, emojiKeyboard).commit();
		emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener() {

			@Override
			public void onEmojiClick(Emojiicon v) {
				EmojiInputHelper.input2OSC(editText, v, MAX_TEXT_LENGTH);
			}

			@Override
			public void onDeleteButtonClick(View v) {
				EmojiInputHelper.backspace(editText);
			}
		});

		// A null id skips loading, so dBean stays null and Release refuses to send.
		String id = getIntent().getExtras().getString("id");
		getBean(id);
	}

	private void getBean(String id) {
		if (id != null) {
			Params params = Params.createParams();
			params.add("feed_id", id);
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			// The request carries feed_id and token. When ResultUtil accepts the response, only
			// the first element of the "result" array is parsed.
			HttpUtils.postJson(URLs.URL_QUESTIONINFO, params,
					new HttpUtils.Listener() {

						@Override
						public void onSuccess(JSONObject response) {
							try {
								if (ResultUtil.disposeResult(response)) {
									JSONObject jb = response.getJSONArray(
											"result").getJSONObject(0);

									dBean = praser(jb);
									if (dBean != null)
										homePageItemCard.setData(
												dBean, false);

								}
							} catch (JSONException e) {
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
	}

	/**
	 * <P>
	 * Description:解析数据
	 * <P>
	 * 
	 * @param jb
	 * @return
	 * @throws JSONException
	 */
	private DynamicBean praser(JSONObject jb) throws JSONException {
		// Every field is read with getString, so one missing key throws JSONException, the whole
		// parse is abandoned, and getBean shows the parse-error toast.
		DynamicBean dBean = new DynamicBean();
		dBean.setDynamicId(jb.getString("feed_id"));
		dBean.setUserId(jb.getString("customer_id"));
		dBean.setContent(jb.getString("content"));
		dBean.setTimeString(jb.getString("publish_time"));
		dBean.setNickName(jb.getString("nickName"));
		dBean.setSex(jb.getString("gender"));
		dBean.setCertificate_status(jb.getString("certificate_status"));
		dBean.setHeadString(jb.getString("headUrl"));
		dBean.setForward(jb.getString("isForward"));
		dBean.setForwardContent(jb.getString("forwardContent"));
		dBean.setForwardNickName(jb.getString("forwardNickName"));
		dBean.setForwardNumber(jb.getString("forwardNumber"));
		dBean.setForwardUserId(jb.getString("forwardUserId"));
		dBean.setForwardDetel(jb.getString("forwardIsDel"));
		dBean.setCommentNumber(jb.getString("commentNumber"));
		dBean.setPraiseNumber(jb.getString("praiseNumber"));
		dBean.setPraise(jb.getString("isPraise"));
		dBean.setCollection(jb.getString("isCollected"));
		dBean.setAttention(jb.getString("isAttention"));
		dBean.setOwn(jb.getString("isOwn"));
		dBean.setAddress(jb.getString("address"));
		dBean.setType(jb.getString("type"));
		dBean.setRepost_count(jb.getString("repost_count"));
		List<String> list = new ArrayList<String>();
		// Each entry of imgUrls is stored as a string, in array order.
		JSONArray imaArray = jb.getJSONArray("imgUrls");
		for (int j = 0; j < imaArray.length(); j++) {
			list.add(imaArray.optString(j));
		}
		dBean.setImageurl(list);
		return dBean;
	}

	/**
	 * Counterpart of initData, which reads the same "id" extra.
	 */
	public static Intent setIntent(Context context, String id) {
		Intent in = new Intent(context, ForwardDynamic.class);
		in.putExtra("id", id);
		return in;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			// 发送
			Release();
			break;
		case R.id.iv_show_invitation:
			Intent it = new Intent(this, AtActivity.class);
			startActivityForResult(it, AT);
			break;
		case R.id.iv_show_location:
			startActivityForResult(new Intent(this, LocationActivity.class),
					LOCATION);
			break;
		case R.id.iv_show_topics:
			insertTopic();
			break;
		case R.id.iv_show_emojy:
			// The emoji button toggles the keyboard according to the fragment's current visibility
			// state.
			if (emojiKeyboard.getEmojiStatic()) {
				emojiKeyboard.hideEmojiKeyboard();
			} else {
				emojiKeyboard.showEmojiKeyboard();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * <P>
	 * Description:把‘#输入想要创建的话题#’插入动态内容编辑框
	 * <P>
	 */
	private void insertTopic() {
		// Inserts the topic placeholder at the cursor and selects part of it. With 0 characters
		// and the cursor at 0, 140 - 0 >= 11, so start is 1 and end is 1 + 11 - 2 = 10. This
		// selects the nine characters between the two # marks. With 135 characters and the cursor
		// at 135, only 5 characters fit. The topic is cut to 5, start is 136 and end is 140.
		int curTextLength = editText.getText().length();
		if (curTextLength < MAX_TEXT_LENGTH) {
			String topic = TEXT_TOPIC;
			int start;
			int end;
			if (MAX_TEXT_LENGTH - curTextLength >= topic.length()) {
				start = editText.getSelectionStart() + 1;
				end = start + topic.length() - 2;
			} else {
				int num = MAX_TEXT_LENGTH - curTextLength;
				if (num < topic.length()) {
					topic = topic.substring(0, num);
				}
				start = editText.getSelectionStart() + 1;
				end = start + topic.length() - 1;
			}
			// The selection is clamped to the limit. Otherwise, when the cursor is near the end,
			// the computed bounds could pass 140.
			if (start > MAX_TEXT_LENGTH || end > MAX_TEXT_LENGTH) {
				start = MAX_TEXT_LENGTH;
				end = MAX_TEXT_LENGTH;
			}
			editText.getText().insert(editText.getSelectionStart(), topic);
			editText.setSelection(start, end);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == AT && resultCode == RESULT_OK && data != null) {
			UserInfo userInfo = (UserInfo) data.getExtras().getSerializable(
					"UserInfo");
			// The mention is appended to the end of the text, not inserted at the cursor, and is
			// followed by a space.
			String string = "@" + userInfo.getNickName() + " ";
			editText.append(string);
		} else if (requestCode == LOCATION && resultCode == RESULT_OK
				&& data != null) {
			// Shown at once. The task sends it as "address" unless it is empty or equals "不显示位置".
			locationString = data.getStringExtra("address");

			locationText.setText(locationString);
		} else if (requestCode == OPEN && resultCode == RESULT_OK
				&& data != null) {
			contentOpen = data.getStringExtra("OPEN");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * <P>
	 * Description:发布动态
	 * <P>
	 */
	private void Release() {
		// Checks run in order: empty text, more than 140 characters (for example 141 is rejected),
		// post not loaded, then network. Only the first failure is reported.
		if (editText.getText() == null
				|| editText.getText().toString().equals("")) {
			TostMessage("说点什么吧!");
		} else if (editText.getText().toString().length() > 140) {
			TostMessage("亲,字数有点多了!");
		} else if (dBean == null) {
			TostMessage("动态数据未加载");
		} else if (HttpUtils.isNetworkConnected()) {
			String risIdString = dBean.getDynamicId();
			// The four task parameters are the token, the content, the forwarded post's id and an
			// empty images string.
			new RelesAsy().execute(SharePerferncesUtil.getInstance().getToken(),
					editText.getText().toString(), risIdString, "");
		} else {
			TostMessage(getResources().getString(R.string.network_not_connected));
		}
	}

	/**
	 * <P>
	 * Description: 异步发布动态
	 * <P>
	 */
	private class RelesAsy extends AsyncTask<String, Integer, DynamicBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding();
		}

		@Override
		protected DynamicBean doInBackground(String... params) {
			DynamicBean dynamicBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			// Body shape: {"params":{"token","content","type":"1","sid","scope","images"}}, plus
			// "address" when a location is set.
			Map<String, String> map2 = new HashMap<>();
			map2.put("token", params[0]);
			map2.put("content", params[1]);
			map2.put("type", "1");
			map2.put("sid", params[2]);
			map2.put("scope", contentOpen);
			map2.put("images", params[3]);
			if (!StringUtils.isEmpty(locationString)
					&& !"不显示位置".equals(locationString))
				map2.put("address", locationString);
			map.put("params", new JSONObject(map2));
			try {
				dynamicBean = DataLoadHelper.getSendDynamicBean(map);
			} catch (AppException e) {
				// On failure null is returned, so onPostExecute only closes the loading dialog and
				// shows no message.
				e.printStackTrace();
			}
			return dynamicBean;
		}

		@Override
		protected void onPostExecute(DynamicBean result) {
			super.onPostExecute(result);
			CloseLoding();
			if (result != null) {
				// A non-200 status closes the dialog but keeps the screen open without a message.
				// On success, an event is sent so that circle listeners refresh, and then the
				// screen finishes.
				if (result.getStatus().equals("200")) {
					EventTools.instance().sendCircleUpdata(
							new MyCircleUp());
					TostMessage("转发成功");
					finish();
				}
			}

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Shows the current length over maxType, for example 12 characters gives "12/140".
		fondnumber.setText(editText.getText().toString().length() + "/"
				+ maxType);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}

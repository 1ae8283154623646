/*
 * Shows one feed post loaded by id and lets the user comment on it, reply to other comments,
 * praise it, forward it, share it, report it or remove it from their collection. Once the views
 * exist, initData reads the intent extras and calls getBean, which posts the id and parses the
 * first result into dBean with praser. getBean then fills the card and counters and starts the
 * comment fetch, whose result replaces the adapter's list. dBean, the reply target fields and the
 * popup are all null or unset until that first response arrives. Every change that can alter
 * counts elsewhere posts a MyCircleUp event.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvidex.jar.json.JSONHelper;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListCommentAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.CommentBean;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.EmojiKeyBoardFragment;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.event.MyCollectionUpdate;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.http.beans.ImgUrlsNewBean;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.ShareUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.ForwardOrCommentView;
import com.mivenix.android.app.widget.NoScrollListView;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single post's detail and comment thread; every click, including those in the
 * popup and on the counters, is routed through onClick.
 */
@SuppressLint("HandlerLeak")
public class MyClDynamic extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Null until getBean's response parses; after that it is the shared model read by the click
	 * handlers, setData and the background tasks.
	 */
	private DynamicBean dBean;
	private NoScrollListView listView;
	private ListCommentAdapter adapter;
	private List<CommentBean> list;

	private PopupWindow popupWindow;
	private View popWindowView;
	private TextView pop_cillect;
	private TextView pop_report;

	private ForwardOrCommentView hoCard;
	private EditText comment;
	private ImageView iv_smail;
	private TextView send;
	private TextView pop_share;
	private TextView share;
	private CheckBox praiseNumber;

	private TextView forwardNumber;
	/**
	 * List position passed by the launcher; stays 0 when no extras arrive, and is copied into
	 * dBean after loading.
	 */
	private int position;
	/**
	 * Reply state: onItemClick sets all three, the send task reads them when building its request,
	 * and flush clears only isReply.
	 */
	private boolean isReply;
	private String comentUid;
	private String commentId;
	private WaitDialog waitDialog;
	private View vv;
	private View right;
	/**
	 * Created with the activity and placed into the emoji_keyboard_fragment container by initData.
	 */
	private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();

	private TextView commentNumber;

	/**
	 * Working copy of the praise count for one toggle; it is re-parsed from dBean on every click,
	 * so it never carries over between clicks.
	 */
	private int praiseNumbertemp = 0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_comment_dynamic);
		vv = findViewById(R.id.vv);
		listView = (NoScrollListView) findViewById(R.id.nlv_comment_list);
		hoCard = (ForwardOrCommentView) findViewById(R.id.homeItemCard);
		hoCard.setUseClass(getClass());
		send = (TextView) findViewById(R.id.tv_comment_send);
		comment = (EditText) findViewById(R.id.et_comment_comment);
		iv_smail = (ImageView) findViewById(R.id.iv_smail);

		right = findViewById(R.id.iv_topbar_rightimage);

		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		right.setOnClickListener(this);
		send.setOnClickListener(this);
		iv_smail.setOnClickListener(this);

		forwardNumber = (TextView) findViewById(R.id.tv_item_forwardnumber);
		forwardNumber.setOnClickListener(this);
		share = (TextView) findViewById(R.id.tv_item_share);
		share.setOnClickListener(this);
		praiseNumber = (CheckBox) findViewById(R.id.tv_item_praiseumber);
		praiseNumber.setOnClickListener(this);
		commentNumber = (TextView) findViewById(R.id.tv_item_commentnumber);
		waitDialog = new WaitDialog(MyClDynamic.this);

		// Keeps the send button label in step with the input, which lets the same button either
		// cancel a reply or send.
		comment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty text with a non-empty hint means reply mode with nothing typed, so the
				// button offers "取消" (cancel). Empty text with an empty hint leaves the label
				// unchanged. Any typed text switches it to "发送" (send).
				if (StringUtils.isEmpty(comment.getText().toString())) {
					if (!comment.getHint().equals("")) {
						send.setText("取消");
					}
				} else {
					send.setText("发送");
				}

			}
		});

	}

	/**
	 * Runs from setData, so the top-bar menu button finds popupWindow null and does nothing until
	 * the post has loaded. The true argument makes the popup focusable.
	 */
	private void initPoP() {
		popWindowView = LayoutInflater.from(this).inflate(R.layout.commentdy_pop, null);
		popupWindow = new PopupWindow(popWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		pop_cillect = (TextView) popWindowView.findViewById(R.id.pop_collect);
		pop_report = (TextView) popWindowView.findViewById(R.id.pop_report);
		pop_share = (TextView) popWindowView.findViewById(R.id.pop_share);
		pop_cillect.setOnClickListener(this);
		pop_report.setOnClickListener(this);
		pop_share.setOnClickListener(this);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop_question));
	}

	@Override
	protected void initData() {
		// Uses listView, so initView must already have run.
		list = new ArrayList<CommentBean>();
		adapter = new ListCommentAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Without extras, position stays 0 and getBean is never called, so vv is never made
		// visible by setData and no comments load.
		if (getIntent() != null&&getIntent().getExtras()!=null) {
			position = getIntent().getExtras().getInt("position");
		}
		if (getIntent() != null&&getIntent().getExtras()!=null) {
			getBean(getIntent().getExtras().getString("id"));
		}

		// Emoji taps and the delete key are forwarded into the comment EditText.
		getSupportFragmentManager().beginTransaction().replace(R.id.emoji_keyboard_fragment, emojiKeyboard).commit();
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
	}

	/**
	 * Builds the launch intent. The "id" and "position" keys must match the ones initData reads.
	 */
	public static Intent setIntent(Context context, String id, int position) {
		Intent in = new Intent(context, MyClDynamic.class);
		in.putExtra("id", id);
		in.putExtra("position", position);
		return in;
	}

	/**
	 * A null id returns before any request is made. If ResultUtil rejects the response, nothing is
	 * shown and no toast appears.
	 */
	private void getBean(String id) {
		if (id == null)
			return;
		Params params = Params.createParams();
		params.add("feed_id", id);
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		HttpUtils.postJson(URLs.URL_QUESTIONINFO, params, new HttpUtils.Listener() {

			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (ResultUtil.disposeResult(response)) {
						// If "result" is empty, getJSONObject(0) throws JSONException, which is
						// caught below and shows the parse-error toast.
						JSONObject jb = response.getJSONArray("result").getJSONObject(0);
						dBean = praser(jb);
						if (dBean != null) {
							dBean.setPostion(position);
							hoCard.setData(dBean, false);
							setData(dBean);

							// The comment fetch is chained here because it needs the dynamic id
							// from the parsed bean.
							new getcomment().execute(SharePerferncesUtil.getInstance().getToken(), dBean.getDynamicId());
						}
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

	/**
	 * Every getString throws when its key is missing, which aborts the whole parse, and getBean
	 * reports that as a parse error.
	 */
	private DynamicBean praser(JSONObject jb) throws JSONException {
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
		JSONArray imaArray = jb.getJSONArray("imgUrls");

		// optString keeps non-string entries in imgUrls from throwing.
		for (int j = 0; j < imaArray.length(); j++) {
			list.add(imaArray.optString(j));
		}
		// Failures in this block are only logged. The post still parses, but if anything here
		// throws before setImgUrlsNew runs, the new image list is never set.
		try {
			ArrayList<ImgUrlsNewBean> imageList = new ArrayList<ImgUrlsNewBean>();

			JSONArray aaaaaNew = jb.getJSONArray("imgUrlsNew");

			if (aaaaaNew != null) {
				for (int j = 0; j < aaaaaNew.length(); j++) {
					ImgUrlsNewBean _bean = JSONHelper.parseObject(aaaaaNew.getJSONObject(j), ImgUrlsNewBean.class);
					imageList.add(_bean);
				}
			}
			dBean.setImgUrlsNew(imageList);

			if (dBean.getImgUrlsNew() != null) {
				LogUtils.w("dBean.getImgUrlsNew().size():" + dBean.getImgUrlsNew().size());
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		dBean.setImageurl(list);
		return dBean;
	}

	/**
	 * Counts are stored as strings and passed through the R.string.home_number format. The
	 * checkbox is seeded from isPraise so later toggles start from the server's state.
	 */
	private void setData(DynamicBean dBean) {
		vv.setVisibility(View.VISIBLE);
		forwardNumber.setText(getString(R.string.home_number, dBean.getForwardNumber()));
		commentNumber.setText(getString(R.string.home_number, dBean.getCommentNumber()));
		praiseNumber.setText(getString(R.string.home_number, dBean.getPraiseNumber()));
		praiseNumber.setChecked(dBean.isPraise());
		// The popup is built here so that the collect label set below reflects the loaded
		// isCollection value.
		initPoP();
		
			share.setVisibility(View.GONE);
			// 0 is the value of View.VISIBLE.
			forwardNumber.setVisibility(0);
	
		
		if (dBean.isCollection()) {
			pop_cillect.setText("取消收藏");
		} else {
			pop_cillect.setText("收藏");
		}

	}

	@Override
	protected void onStart() {
		// Hides the emoji panel every time the screen becomes visible again.
		super.onStart();
		emojiKeyboard.hideEmojiKeyboard();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_topbar_rightimage:
			if (popupWindow != null) {
				popupWindow.showAsDropDown(right);
			}
			break;
		case R.id.tv_item_forwardnumber:
			// Forwarding is blocked when the original post has been deleted.
			if (!dBean.isForwardDetel()) {
				UIHelper.ShowForwardDynamicPage(this, dBean.getDynamicId());
			} else {
				Toast.makeText(this, "原创已被删除不可转发喔", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.tv_item_praiseumber:
			// A CheckBox flips its checked state before onClick runs, so isChecked already holds
			// the new state. Example: count "5" and the user checks it: 6 is shown and praise
			// starts. If the device is offline, the box is set back to unchecked and the count
			// stays 5.
			praiseNumbertemp = Integer.parseInt(dBean.getPraiseNumber());
			if (praiseNumber.isChecked()) {
				if (HttpUtils.isNetworkConnected()) {
					praiseNumbertemp += 1;
					praiseNumber.setText(getString(R.string.home_number, String.valueOf(praiseNumbertemp)));
					new praise().execute(SharePerferncesUtil.getInstance().getToken());

				} else {
					praiseNumber.setChecked(false);
					UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
				}
			} else {
				if (HttpUtils.isNetworkConnected()) {
					praiseNumbertemp -= 1;
					praiseNumber.setText(getString(R.string.home_number, String.valueOf(praiseNumbertemp)));
					new unpraise().execute(SharePerferncesUtil.getInstance().getToken());
				} else {
					praiseNumber.setChecked(true);
					UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
				}

			}
			// dBean is updated from the final UI state on both the online and offline paths.
			// praise and unpraise define no onPostExecute, so the optimistic count stays whatever
			// the server returns.
			dBean.setPraise(praiseNumber.isChecked());
			dBean.setPraiseNumber(String.valueOf(praiseNumbertemp));
			EventTools.instance().sendCircleUpdata(new MyCircleUp());
			break;

		case R.id.pop_share:
			popupWindow.dismiss();
			new ShareUtils(this).share(dBean);
			break;

		case R.id.pop_collect:
			// The popup is dismissed before the request starts. On success, unCollection closes
			// this screen.
			popupWindow.dismiss();
			new unCollection().execute(SharePerferncesUtil.getInstance().getToken(), dBean.getDynamicId());
			break;
		case R.id.pop_report:
			popupWindow.dismiss();
			UIHelper.ShowReport(this, 1, dBean.getDynamicId());
			break;

		case R.id.delete:
			popupWindow.dismiss();
			new delectDynamic().execute(SharePerferncesUtil.getInstance().getToken(), dBean.getDynamicId(), ""
					+ dBean.getPostion());
			break;

		case R.id.iv_smail:// 点击表情
			// Toggles the panel, using getEmojiStatic as its current shown state.
			if (emojiKeyboard.getEmojiStatic()) {
				emojiKeyboard.hideEmojiKeyboard();
			} else {
				emojiKeyboard.showEmojiKeyboard();
			}
			break;

		case R.id.tv_comment_send:// 评论发送
			if (dBean != null) {
				// A "取消" label means reply mode with nothing typed, so pressing it only leaves
				// reply mode. Otherwise the hint is put in front of the typed text, so a reply
				// prefix such as "回复A:" plus "hi" is sent as "回复A:hi".
				if (((TextView) v).getText().equals("取消")) {
					flush();
				} else {
					if (StringUtils.isEmpty(comment.getText().toString())) {
						TostMessage("请输入要吐槽的文字!");
					} else {
						new send().execute(new String[] { SharePerferncesUtil.getInstance().getToken(),
								comment.getHint() + comment.getText().toString(), dBean.getUserId(),
								dBean.getDynamicId() });
					}
					// This break sits inside the else. The cancel branch and a null dBean fall
					// through to default, which also just breaks.
					break;
				}
			}
		default:
			break;
		}
	}

	/**
	 * The order matters. Clearing the text fires afterTextChanged while the hint is still set,
	 * which makes the label "取消". The next two lines clear the hint and put the label back to
	 * "发送".
	 */
	private void flush() {
		comment.setText("");
		comment.setHint("");
		send.setText("发送");
		isReply = false;
	}

	/**
	 * Bumps the local comment count, notifies listeners, then re-fetches the whole comment list
	 * instead of appending the new comment.
	 */
	private void addItem() {
		dBean.addCommentNum();
		commentNumber.setText(dBean.getCommentNumber());
		EventTools.instance().sendCircleUpdata(new MyCircleUp());
		new getcomment().execute(SharePerferncesUtil.getInstance().getToken(), dBean.getDynamicId());
	}

	private void inputHide() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// HIDE_NOT_ALWAYS leaves the keyboard up if the user opened it explicitly.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	/**
	 * Enters reply mode: the hint shows the reply prefix, the target comment and user ids are
	 * stored, and the button reads "取消" until the user types.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		CommentBean cb = (CommentBean) adapter.getItem(index);
		String s = "回复" + cb.getNickname() + ":";
		comment.setHint(s);
		comentUid = cb.getUid();
		commentId = cb.getId();
		isReply = true;
		send.setText("取消");
		comment.requestFocus();
		WindowUtils.showKeyboard(this);
	}

	/**
	 * Arguments are token, feed id and position, and the position is stored on the result with
	 * setTemp. On status "200" it shows a toast, notifies the circle list and closes the screen.
	 */
	private class delectDynamic extends AsyncTask<String, Integer, BaseBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			waitDialog.showWaittingDialog("加载中……");

		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("feed_id", params[1]);
			map.put("params", new JSONObject(map2));
			try {
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_DELECTDYNAMIC);
				baseBean.setTemp(params[2]);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			waitDialog.dismissWaittingDialog();
			if (result != null) {
				if (result.getStatus().equals("200")) {
					UIHelper.TostMessage("删除成功");
					EventTools.instance().sendCircleUpdata(new MyCircleUp());
					finish();
				}
			}
		}
	}

	/**
	 * Same payload as praise but sent to the cancel URL. It returns null without any request if
	 * the post has not loaded.
	 */
	public class unpraise extends AsyncTask<String, Integer, BaseBean> {

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			if (dBean == null) {
				return null;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("customer_id", dBean.getUserId());
			map2.put("rowId", dBean.getDynamicId());
			map.put("params", new JSONObject(map2));
			try {
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_CANCLEPARISE);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return baseBean;
		}

	}

	/**
	 * Sends the like for this post's row in t_sns_feed, with the post author as customer_id. No
	 * result handling follows.
	 */
	public class praise extends AsyncTask<String, Integer, BaseBean> {

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			if (dBean == null) {
				return null;
			}
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("customer_id", dBean.getUserId());
			map2.put("rowId", dBean.getDynamicId());
			map.put("params", new JSONObject(map2));
			try {
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_PARISE);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return baseBean;
		}
	}

	/**
	 * Arguments must arrive in this order: token, content, post author id, post id.
	 */
	private class send extends AsyncTask<String, Integer, BaseBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding();
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("app", "sns");
			map2.put("type", "1");
			map2.put("token", params[0]);
			map2.put("content", params[1]);
			map2.put("app_uid", params[2]);
			map2.put("row_id", params[3]);
			map2.put("table", "t_sns_feed");

			// isReply is read when the background work runs, so the reply target is whatever
			// onItemClick last set before that moment.
			if (isReply) {
				map2.put("to_comment_id", commentId);
				map2.put("to_uid", comentUid);
			}
			map.put("params", new JSONObject(map2));
			try {
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_ADDCOMMENT);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return baseBean;
		}

		/**
		 * On status "200" it updates the count, reloads comments and hides the keyboard. flush
		 * runs for any non-null result, so a rejected comment is also cleared. A null result, from
		 * an AppException, keeps the typed text.
		 */
		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			CloseLoding();
			if (result != null) {
				if (result.getStatus().equals("200")) {
					addItem();
					inputHide();
					TostMessage("评论成功！");
				}
				flush();
			}
		}
	}

	/**
	 * Fetches this post's comments. On status "200" it replaces the adapter's whole list and posts
	 * MyCircleUp.
	 */
	private class getcomment extends AsyncTask<String, Integer, CommentBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected CommentBean doInBackground(String... params) {
			CommentBean commentBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("app", "sns");
			map2.put("type", "0");
			map2.put("token", params[0]);
			map2.put("row_id", params[1]);
			map2.put("to_comment_id", "0");
			map.put("params", new JSONObject(map2));
			try {
				commentBean = DataLoadHelper.getCommentBean(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return commentBean;
		}

		@Override
		protected void onPostExecute(CommentBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getStatus().equals("200")) {
					adapter.refresh(result.getList());
					EventTools.instance().sendCircleUpdata(new MyCircleUp());
				}
			}
		}
	};

	/**
	 * Arguments are token and post id. On status "200" it shows a toast, closes the screen and
	 * posts MyCollectionUpdate. The event is still posted after finish, because finish does not
	 * stop this method.
	 */
	private class unCollection extends AsyncTask<String, Integer, BaseBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("app_name", "public");
			map2.put("id", params[1]);
			map2.put("type", "0");
			map.put("params", new JSONObject(map2));
			try {
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_CANCLECOLLECTION);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getStatus().equals("200")) {
					UIHelper.TostMessage("取消收藏");
					finish();
					EventTools.instance().sendMyCollectionUpdata(new MyCollectionUpdate());
				}
			}
		}
	};

	private class Collection extends AsyncTask<String, Integer, BaseBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("app_name", "public");
			map2.put("id", params[1]);
			map2.put("type", "0");
			map.put("params", new JSONObject(map2));
			try {
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_COLLECTION);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getStatus().equals("200")) {
					UIHelper.TostMessage("收藏成功");
					dBean.setCollection(true);
					pop_cillect.setText("取消收藏");
					Message message = new Message();
					message.obj = dBean;
				}
			}
		}
	};
}

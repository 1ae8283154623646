/*
 * Shows one feed post with its comment thread and lets the user comment, reply, praise, collect,
 * report, share, forward or delete it. The post is fetched by the "id" extra, parsed into dBean,
 * shown in the card and counters, and only then are its comments loaded into the list. Tapping a
 * comment switches the input to reply mode, and long-pressing one's own comment offers deletion.
 * The top-right popup is built once the post is known: a delete entry for the owner, or collect,
 * report and share for others. Network actions run as callbacks or AsyncTasks that read and update
 * the shared dBean and widgets. Most actions first check the cached userInfo and otherwise open
 * LoginActivity.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvidex.jar.json.JSONHelper;
import com.zenvidex.module.json.GJson;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListCommentAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.CommentBean;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.emoji.EmojiInputHelper;
import com.mivenix.android.app.emoji.EmojiKeyBoardFragment;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.emoji.OnEmojiClickListener;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.event.MydynamicUp;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.HttpUtils.Listener;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.http.beans.ImgUrlsNewBean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.ShareUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.ForwardOrCommentView;
import com.mivenix.android.app.widget.NoScrollListView;
import com.mivenix.android.app.widget.WaitDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click and long-click listener, so every tappable view and
 * the comment list funnel into onClick, onItemClick and onItemLongClick.
 */
@SuppressLint("HandlerLeak")
public class CommentDynamic extends FragmentActivity implements OnClickListener, OnItemClickListener, OnItemLongClickListener
{


	/**
	 * Created up front so initData can place it in its container and onStart can hide it on every
	 * start.
	 */
	private EmojiKeyBoardFragment emojiKeyboard = new EmojiKeyBoardFragment();
	/**
	 * Cached logged-in user. It is reloaded on every onClick and after a login result, and
	 * userLogin checks it.
	 */
	private UserInfo userInfo;
	private LinearLayout error_ly;
	private Button error_bt;
	private ForwardOrCommentView hoCard;
	/**
	 * The post loaded by queryHttp. It stays null until the first successful response, which is
	 * why the send, forward and praise tasks guard on it.
	 */
	private DynamicBean dBean;
	private TextView send;
	private EditText comment;
	private TextView forwardNumber;
	private TextView commentNumber;
	private CheckBox praiseNumber;
	private ListCommentAdapter adapter;
	private List<CommentBean> list;
	private NoScrollListView listView;
	/**
	 * Stays null until setData calls initPoP, so the top-right button does nothing before the post
	 * has loaded.
	 */
	private PopupWindow popupWindow;
	private View popWindowView;
	private TextView pop_delete;
	/**
	 * These entries exist only in the non-owner popup. pop_cillect's label is set by setData and
	 * flipped by the Collection and unCollection tasks.
	 */
	private TextView pop_cillect, pop_report, pop_share;
	private TextView share;
	private View right;
	private View vv;
	private WaitDialog waitDialog;
	/**
	 * Filled by onItemClick with the tapped comment's author uid. The send task sends it as to_uid
	 * only while isReply is true.
	 */
	private String comentUid;
	private TextView windowTitle;
	private ViewGroup view;
	private ImageView iv_smail;
	/**
	 * True between tapping a comment and the next flush. The send task reads it to decide whether
	 * to attach the reply target fields.
	 */
	private boolean isReply;
	private String commentId;
	
	/**
	 * Working praise count during one toggle. The praise and unpraise tasks read it later, in
	 * onPostExecute, to roll the displayed count back by one.
	 */
	private int praiseNumbertemp=0;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The decor view receives the status-bar-height strip. onDestroy later removes all of its
		// children.
		view = (ViewGroup) getWindow().getDecorView();
		LogUtils.i(getClass().getSimpleName());
		initWindowTitle();
		view.addView(windowTitle);
		setContentView(R.layout.activity_comment_dynamic);
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		listView = (NoScrollListView) findViewById(R.id.nlv_comment_list);
		hoCard = (ForwardOrCommentView) findViewById(R.id.homeItemCard);
		hoCard.setUseClass(getClass());
		send = (TextView) findViewById(R.id.tv_comment_send);
		comment = (EditText) findViewById(R.id.et_comment_comment);
		iv_smail = (ImageView) findViewById(R.id.iv_smail);
		right = findViewById(R.id.iv_topbar_rightimage);
		error_ly = (LinearLayout) findViewById(R.id.error_ly);
		error_bt = (Button) findViewById(R.id.error_bt);
		error_bt.setOnClickListener(this);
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
		vv = findViewById(R.id.vv);
		waitDialog = new WaitDialog(this);
		// Keeps the send button label in step with reply mode. Empty text with a non-empty hint (a
		// reply target chosen) shows 取消, and any typed text shows 发送. Empty text with an empty
		// hint leaves the label unchanged.
		comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			}
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
			}
			@Override
			public void afterTextChanged(Editable arg0) {
				if(StringUtils.isEmpty(comment.getText().toString())){
					if(!comment.getHint().equals("")){
						send.setText("取消");
					}
				}else{
					send.setText("发送");
				}
			}
		});
		// Runs last because it needs listView and comment already bound.
		initData();
	}
	/**
	 * Builds a full-width gray strip whose height is the status bar height, so that onCreate can
	 * add it to the decor view.
	 */
	public void initWindowTitle() {
		windowTitle = new TextView(this);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				WindowManager.LayoutParams.FILL_PARENT, getStatusBarHeight()); 
		windowTitle.setBackgroundColor(AppContext.getAppContext().getResources()
				.getColor(R.color.gray));
		windowTitle.setLayoutParams(lParams);
	}

	/**
	 * Reads the platform's internal status_bar_height dimension by reflection: the static field
	 * holds a resource id, which is then resolved to pixels. Any failure is printed and leaves the
	 * height at 0, giving a zero-height strip.
	 */
	private int getStatusBarHeight() {
		int statusBarHeight = 0;    
		try    
		{    
		    Class<?> c = Class.forName("com.android.internal.R$dimen");    
		     Object obj = c.newInstance();    
		    Field field = c.getField("status_bar_height");    
		    int x = Integer.parseInt(field.get(obj).toString());    
		    statusBarHeight = AppContext.getAppContext().getResources().getDimensionPixelSize(x);    
		}    
		catch (Exception e1)    
		{    
		    e1.printStackTrace();    
		}
		return statusBarHeight;
	}
	/**
	 * Builds a new popup on each call, replacing any earlier one. ismy true gives the delete-only
	 * layout, and false gives collect, report and share. The fourth constructor argument makes the
	 * popup focusable, and a background drawable is set in both branches.
	 */
	private void initPoP(boolean ismy){
		if(ismy){
			popWindowView = LayoutInflater.from(this).inflate(R.layout.commentdy_pop_my, null);
			popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop_delete = (TextView) popWindowView.findViewById(R.id.delete);
			pop_delete.setOnClickListener(this);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popsmall));
		}else{
			popWindowView = LayoutInflater.from(this).inflate(R.layout.commentdy_pop, null);
			popupWindow = new PopupWindow(popWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			pop_cillect = (TextView) popWindowView.findViewById(R.id.pop_collect);
			pop_report = (TextView) popWindowView.findViewById(R.id.pop_report);
			pop_share = (TextView) popWindowView.findViewById(R.id.pop_share);
			pop_cillect.setOnClickListener(this);
			pop_report.setOnClickListener(this);
			pop_share.setOnClickListener(this);
			popupWindow.setTouchable(true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop_question));
		}
		
	}

	@SuppressWarnings("deprecation")
	protected void initData()
	{
		// Starts with an empty list. getComment later swaps in each fetched batch through
		// adapter.refresh.
		list = new ArrayList<CommentBean>();
		adapter = new ListCommentAdapter(this, list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		// The post is fetched only when an "id" extra is present. Without one nothing loads and
		// the counters stay unfilled.
		if (getIntent() != null && getIntent().getExtras() != null)
		{
			String _id = getIntent().getExtras().getString("id");
			queryHttp(_id);
		}
		// Puts the emoji panel into its container. Emoji taps are inserted into the comment box,
		// and its delete button backspaces it.
		getSupportFragmentManager().beginTransaction().replace(R.id.emoji_keyboard_fragment, emojiKeyboard).commit();
		emojiKeyboard.setOnEmojiClickListener(new OnEmojiClickListener()
		{
			@Override
			public void onEmojiClick(Emojiicon v)
			{
				EmojiInputHelper.input2OSC(comment, v);
			}

			@Override
			public void onDeleteButtonClick(View v)
			{
				EmojiInputHelper.backspace(comment);
			}
		});
	}

	/**
	 * Builds the intent for this screen. The id stored under "id" is what initData and the retry
	 * button read back.
	 */
	public static Intent setIntent(Context context, String id)
	{
		Intent in = new Intent(context, CommentDynamic.class);
		in.putExtra("id", id);
		return in;
	}

	/**
	 * Fetches the post by feed_id. A null id does nothing, not even showing the dialog. On an
	 * accepted response, only the first element of "result" is parsed; the card and counters are
	 * filled, then comments are loaded using the post's own id. A rejected response that carries
	 * "desc" is toasted and closes the screen. A network failure shows the error layout so
	 * error_bt can retry.
	 */
	private void queryHttp(String id)
	{
		if (id != null)
		{
			waitDialog.showWaittingDialog();
			Params params = Params.createParams();
			params.add("feed_id", id);
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			HttpUtils.postJson(URLs.URL_QUESTIONINFO, params, new Listener()
			{
				@Override
				public void onSuccess(JSONObject response)
				{
					LogUtils.w("result:"+GJson.toJsonString(response));
					try
					{
						// The dialog is dismissed before any parsing, so a parse error cannot
						// leave it on screen.
						waitDialog.dismissWaittingDialog();
						// Clears the error layout left by an earlier failed attempt.
						error_ly.setVisibility(View.GONE);
						if (ResultUtil.disposeResult(response))
						{
							JSONObject jb =  response.getJSONArray("result").getJSONObject(0);
							dBean = praser(jb);
							if (dBean != null)
							{
								hoCard.setData(dBean, false);
								setData(dBean);
								getComment(dBean.getDynamicId());
							}
						}else{
							if (response != null && response.has("desc"))
							{
								UIHelper.TostMessage(""+response.getString("desc"));
								CommentDynamic.this.finish();
							}
						}
					} catch (JSONException e)
					{
						// A missing required key from praser lands here. The user gets only a
						// toast, and dBean keeps its previous value.
						UIHelper.TostMessage("数据解析异常");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String msg)
				{
					LogUtils.w("result:"+msg);
					UIHelper.TostMessage("网络异常");
					error_ly.setVisibility(View.VISIBLE);
					waitDialog.dismissWaittingDialog();
				}
			});
		}
	}

	private void shwoErrorMsg()
	{

	}

	/**
	 * Loads all comments for the post (app sns, row_id). Each entry needs all six keys; one
	 * missing key throws, the whole batch is dropped and the list is left as it was. A successful
	 * batch replaces the adapter's content rather than appending to it.
	 */
	private void getComment(String dynamicId)
	{
		Params params = Params.createParams();
		params.add("app", "sns");
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("row_id", dynamicId);
		HttpUtils.postJson(URLs.URL_GETCOMMENT, params, new Listener()
		{
			@Override
			public void onSuccess(JSONObject response)
			{
				try
				{
					JSONArray jsonArray = response.getJSONArray("result");
					ArrayList<CommentBean> al = new ArrayList<CommentBean>();
					for (int i = 0; i < jsonArray.length(); i++)
					{
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						CommentBean comment = new CommentBean();
						comment.setHead(jsonObject.getString("head_pic"));
						comment.setTime(jsonObject.getString("publish_timestamp"));
						comment.setId(jsonObject.getString("comment_id"));
						comment.setUid(jsonObject.getString("uid"));
						comment.setNickname(jsonObject.getString("nickname"));
						comment.setContent(jsonObject.getString("content"));
						al.add(comment);
					}
					adapter.refresh(al);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg)
			{
				UIHelper.TostMessage("网络异常");
			}
		});
	}

	/**
	 * Maps one feed JSON object to a DynamicBean. Required keys are read with get, so a missing
	 * key throws to queryHttp's catch. Each value is stringified with "" +, so a feed_id of 42
	 * becomes "42" and a JSON null becomes its string form. The flag fields are set only when
	 * their key is present.
	 */
	private DynamicBean praser(JSONObject jb) throws JSONException
	{
		DynamicBean dBean = new DynamicBean();
		dBean.setDynamicId("" + jb.get("feed_id"));
		dBean.setUserId("" + jb.get("customer_id"));
		dBean.setContent("" + jb.get("content"));
		// The raw publish_timestamp is passed through DataUtils.getDateDiff, and the result is
		// stored as the display time string.
		dBean.setTimeString(DataUtils.getDateDiff("" + jb.get("publish_timestamp")));
		dBean.setNickName("" + jb.get("nickName"));
		dBean.setSex("" + jb.get("gender"));
		dBean.setCertificate_status(""+jb.get("certificate_status"));
		dBean.setHeadString("" + jb.get("headUrl"));
		dBean.setForward("" + jb.get("isForward"));
		dBean.setForwardContent("" + jb.get("forwardContent"));
		dBean.setForwardNickName("" + jb.get("forwardNickName"));
		dBean.setForwardNumber("" + jb.get("forwardNumber"));
		dBean.setForwardUserId("" + jb.get("forwardUserId"));
		dBean.setForwardDetel("" + jb.get("forwardIsDel"));
		dBean.setCommentNumber("" + jb.get("commentNumber"));
		dBean.setPraiseNumber("" + jb.get("praiseNumber"));
		if (jb.has("isPraise"))
		{
			dBean.setPraise("" + jb.get("isPraise"));
		}
		if (jb.has("isCollected"))
		{
			dBean.setCollection("" + jb.get("isCollected"));
		}
		if (jb.has("isAttention"))
		{
			dBean.setAttention("" + jb.get("isAttention"));
		}
		if (jb.has("isOwn"))
		{
			dBean.setOwn("" + jb.get("isOwn"));
		}
		if (jb.has("address"))
		{
			dBean.setAddress("" + jb.get("address"));
		}
		if (jb.has("type"))
		{
			dBean.setType("" + jb.get("type"));
		}

		if (jb.has("repost_count"))
		{
			dBean.setRepost_count("" + jb.get("repost_count"));
		}

		List<String> list = new ArrayList<String>();
		// imgUrls is required: a missing array aborts the whole parse.
		JSONArray imaArray = jb.getJSONArray("imgUrls");
		for (int j = 0; j < imaArray.length(); j++)
		{
			list.add(imaArray.optString(j));
		}
		dBean.setImageurl(list);
		
		// imgUrlsNew is optional and parsed in its own try. Any failure here is only logged, and
		// the rest of the bean is still returned.
		try {
			ArrayList<ImgUrlsNewBean> imageList = new ArrayList<ImgUrlsNewBean>();
			JSONArray aaaaaNew = jb.getJSONArray("imgUrlsNew");
			if (aaaaaNew != null)
			{
				for (int j = 0; j < aaaaaNew.length(); j++)
				{
					ImgUrlsNewBean _bean = JSONHelper.parseObject(aaaaaNew.getJSONObject(j), ImgUrlsNewBean.class);
					imageList.add(_bean);
				}
			}
			dBean.setImgUrlsNew(imageList);
			if (dBean.getImgUrlsNew()!=null) {
				LogUtils.w("dBean.getImgUrlsNew().size():"+dBean.getImgUrlsNew().size());
			}
		} catch (Exception e) {
			LogUtils.e(e.getMessage());
		}
		
		return dBean;
	}

	/**
	 * Fills the counters and configures the popup for the viewer. The forward counter shows
	 * repost_count, not forwardNumber. The owner gets the delete popup and a share button with
	 * forwarding hidden; anyone else gets forwarding and a collect entry labelled from
	 * isCollection.
	 */
	private void setData(DynamicBean dBean)
	{
		vv.setVisibility(View.VISIBLE);
		forwardNumber.setText(getString(R.string.home_number, dBean.getRepost_count()));
		commentNumber.setText(dBean.getCommentNumber());
		praiseNumber.setText(getString(R.string.home_number, dBean.getPraiseNumber()));
		praiseNumber.setChecked(dBean.isPraise());
		if (dBean.isOwn())
		{
			initPoP(true);
			share.setVisibility(View.VISIBLE);
			forwardNumber.setVisibility(View.GONE);
		} else
		{
			initPoP(false);
			share.setVisibility(View.GONE);
			forwardNumber.setVisibility(View.VISIBLE);
			if (dBean.isCollection())
			{
				pop_cillect.setText("取消收藏");
			} else
			{
				pop_cillect.setText("收藏");
			}
		}
	}

	/**
	 * Hides the emoji panel each time the activity becomes visible, so returning from another
	 * screen starts with it closed.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		emojiKeyboard.hideEmojiKeyboard();
	}
	
	@Override
	public void onClick(View v)
	{
		// Refreshed before each dispatch so a login completed elsewhere is seen by userLogin.
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		doTagSwitch(v.getId());
	}
	private void doTagSwitch(int tag){
		switch (tag)
		{
			case R.id.iv_topbar_back:
				finish();
				break;
			case R.id.iv_topbar_rightimage:
				if (popupWindow != null)
				{
					popupWindow.showAsDropDown(right);
				}
				break;
			// Retry requires login and reuses the original "id" extra.
			case R.id.error_bt:
				if (userLogin()) {
	                queryHttp(getIntent().getExtras().getString("id"));
				}else {
					doUserLogin(tag);
				}
				break;
			case R.id.iv_smail:
				if(emojiKeyboard.getEmojiStatic()){
					emojiKeyboard.hideEmojiKeyboard();
				}else{
					emojiKeyboard.showEmojiKeyboard();
				}
				break;
			// Ignored until the post has loaded. A 取消 label means reply mode with no text typed,
			// so the tap only drops the reply target.
			case R.id.tv_comment_send:
				if (dBean != null)
				{
					if (userLogin())
					{
						if(send.getText().toString().equals("取消")){
							flush();
							return;
						}
						if (StringUtils.isEmpty(comment.getText().toString()))
						{
							UIHelper.TostMessage("请输入要吐槽的文字!");
						} else
						{
							// The content is hint plus text, so a reply carries its prefix. For
							// example, hint "回复Ann:" and text "hi" are sent as "回复Ann:hi". After
							// flush the hint is empty, so plain comments are sent as typed.
							new send().execute(SharePerferncesUtil.getInstance().getToken(), comment.getHint()+comment.getText().toString(), dBean.getUserId(), dBean.getDynamicId());
						}
					} else
					{
						doUserLogin(tag);
					}
				}
				break;
			case R.id.tv_item_forwardnumber:
				if (userLogin())
				{
					// A null dBean also falls into the else branch and shows the toast. The 0
					// passed to makeText is Toast.LENGTH_SHORT.
					if (dBean != null && !dBean.isForwardDetel())
					{
						UIHelper.ShowForwardDynamicPage(CommentDynamic.this, dBean.getDynamicId());
					} else
					{
						Toast.makeText(CommentDynamic.this, "原创已被删除不可转发喔", 0).show();
					}
				} else
				{
					doUserLogin(tag);
				}
				break;
			case R.id.tv_item_share:
				new ShareUtils(CommentDynamic.this).share(dBean);
				break;
			// The CheckBox has already toggled when onClick fires, so isChecked is the new state.
			// Example: with 5 praises, checking shows 6 at once and starts the praise task, and
			// unchecking shows 4 and starts unpraise. When offline the toggle is reverted, and the
			// count stays unchanged.
			case R.id.tv_item_praiseumber:

				if (userLogin())
				{
					praiseNumbertemp = Integer.parseInt(dBean.getPraiseNumber());
					LogUtils.e("操作前："+praiseNumbertemp);
					if (praiseNumber.isChecked())
					{
						if(HttpUtils.isNetworkConnected()){
							++praiseNumbertemp;
							praiseNumber.setText(getString(R.string.home_number, String.valueOf(praiseNumbertemp)));
							new praise().execute(SharePerferncesUtil.getInstance().getToken());
						}else{
							praiseNumber.setChecked(!praiseNumber.isChecked());//取消本次操作
							UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
						}
					} else
					{
						if(HttpUtils.isNetworkConnected()){
							--praiseNumbertemp;
							praiseNumber.setText(getString(R.string.home_number, String.valueOf(praiseNumbertemp)));
							new unpraise().execute(SharePerferncesUtil.getInstance().getToken());
						}else{
							praiseNumber.setChecked(!praiseNumber.isChecked());
							UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
						}
					}
					LogUtils.e("操作后："+praiseNumbertemp);
					// In the offline branches the checkbox was reverted and the count not changed,
					// so these writes leave dBean as it was.
					dBean.setPraise(praiseNumber.isChecked());
					dBean.setPraiseNumber(String.valueOf(praiseNumbertemp));
				} else
				{
					doUserLogin(tag);
				}
				break;
			case R.id.pop_share:
				popupWindow.dismiss();
				new ShareUtils(CommentDynamic.this).share(dBean);
				break;
			case R.id.pop_collect:
				popupWindow.dismiss();
				if (userLogin())
				{
					// The request is chosen by the current collected state: unCollection if
					// already collected, Collection otherwise.
					if (dBean.isCollection())
					{
						new unCollection().execute(SharePerferncesUtil.getInstance().getToken(), dBean.getDynamicId());
					} else
					{
						new Collection().execute(SharePerferncesUtil.getInstance().getToken(), dBean.getDynamicId());
					}
				} else
				{
					doUserLogin(tag);
				}
				break;
			case R.id.pop_report:
				popupWindow.dismiss();
				if (userLogin())
				{
					UIHelper.ShowReport(CommentDynamic.this, 1, dBean.getDynamicId());
				} else
				{
					doUserLogin(tag);
				}
				break;
			case R.id.delete:
				popupWindow.dismiss();
				if (userLogin())
				{
					// The post's position is passed as the third argument and attached to the
					// result as temp.
					new delectDynamic().execute(SharePerferncesUtil.getInstance().getToken(), dBean.getDynamicId(), "" + dBean.getPostion());
				} else
				{
					doUserLogin(tag);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Counts as logged in only with a non-null IM user id and a non-empty token.
	 */
	private boolean userLogin(){
		return userInfo != null && userInfo.getImUserID() != null && userInfo.getToken() != null && userInfo.getToken().length() > 0;
	}
	/**
	 * Sends the tapped view's id and source 10001 to the login screen, with 10001 as the request
	 * code.
	 */
	private void doUserLogin(int tag)
	{
		Intent login = new Intent(this, LoginActivity.class);
		login.putExtra("FormTabTag", tag);
		login.putExtra("FormSource", 10001);
		startActivityForResult(login, 10001);
	}

	/**
	 * For any result code other than 101 whose data has FormTabTag, only userInfo is reloaded. The
	 * tapped action is not replayed, so the user has to tap again.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode != 101)
		{
			if(data != null && data.getExtras() != null && data.getExtras().containsKey("FormTabTag")){
				data.getExtras().getInt("FormTabTag");
				userInfo = SharePerferncesUtil.getInstance().getUserInfo();
			}
		}
	}

	/**
	 * Deletes the post using the token, feed_id and position arguments. An AppException leaves the
	 * result null. Only a "200" status toasts, broadcasts the circle and my-dynamic update events,
	 * and closes the screen; any other outcome just closes the loading indicator.
	 */
	private class delectDynamic extends AsyncTask<String, Integer, BaseBean>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			UIHelper.showLoading();
		}

		@Override
		protected BaseBean doInBackground(String... params)
		{
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("feed_id", params[1]);
			map.put("params", new JSONObject(map2));
			try
			{
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_DELECTDYNAMIC);
				baseBean.setTemp(params[2]);
			} catch (AppException e)
			{
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result)
		{
			super.onPostExecute(result);
			UIHelper.clseLoding();
			if (result != null && result.getStatus().equals("200"))
			{
				UIHelper.TostMessage("删除成功");
				EventTools.instance().sendCircleUpdata(new MyCircleUp());
				EventTools.instance().sendMydymincUpdate(new MydynamicUp());
				CommentDynamic.this.finish();
			}

		}
	}

	/**
	 * Sends a praise for the current post (table t_sns_feed, author as customer_id, post id as
	 * rowId). A null result keeps the optimistic UI. A non-200 status restores the count shown
	 * before the tap and unchecks the box; for example, 5 shown as 6 goes back to 5.
	 */
	@SuppressLint("HandlerLeak")
	public class praise extends AsyncTask<String, Integer, BaseBean>
	{
		@Override
		protected BaseBean doInBackground(String... params)
		{
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			// dBean is read on the background thread. If it is null, the task returns null and
			// onPostExecute changes nothing.
			if (dBean == null)
			{
				return baseBean;
			}
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("customer_id", dBean.getUserId());
			map2.put("rowId", dBean.getDynamicId());
			map.put("params", new JSONObject(map2));
			try
			{
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_PARISE);
			} catch (AppException e)
			{
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				if (result.getStatus().equals("200"))
				{
					EventTools.instance().sendCircleUpdata(new MyCircleUp());
				} else
				{
					UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
					praiseNumber.setText(getString(R.string.home_number, String.valueOf(praiseNumbertemp-1)));
					praiseNumber.setChecked(false);
				}
			}

		}
	}

	/**
	 * Mirrors praise against the cancel-praise URL. On a non-200 status it shows
	 * praiseNumbertemp+1 and re-checks the box; for example, 5 shown as 4 goes back to 5.
	 */
	public class unpraise extends AsyncTask<String, Integer, BaseBean>
	{
		@Override
		protected BaseBean doInBackground(String... params)
		{
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			if (dBean == null)
			{
				return baseBean;
			}
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("customer_id", dBean.getUserId());
			map2.put("rowId", dBean.getDynamicId());
			map.put("params", new JSONObject(map2));
			try
			{
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_CANCLEPARISE);
			} catch (AppException e)
			{
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				if (result.getStatus().equals("200"))
				{
					EventTools.instance().sendCircleUpdata(new MyCircleUp());
				} else
				{
					UIHelper.TostMessage(getResources().getString(R.string.network_not_connected));
					praiseNumber.setText(getString(R.string.home_number, String.valueOf(praiseNumbertemp+1)));
					praiseNumber.setChecked(true);
				}
			}

		}
	}

	/**
	 * Posts a comment with the token, content, post author uid and post id, in that argument
	 * order. Any non-null result calls flush, so the input is reset even when the status is not
	 * "200". A null result (AppException) keeps the text so the user can resend.
	 */
	private class send extends AsyncTask<String, Integer, BaseBean>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			waitDialog.showWaittingDialog();
		}

		@Override
		protected BaseBean doInBackground(String... params)
		{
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
			// isReply and the target fields are read on the background thread when the task runs,
			// not when it was started.
			if (isReply)
			{
				map2.put("to_comment_id", commentId);
				map2.put("to_uid", comentUid);
			}

			map.put("params", new JSONObject(map2));
			try
			{
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_ADDCOMMENT);
			} catch (AppException e)
			{
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result)
		{
			super.onPostExecute(result);
			waitDialog.dismissWaittingDialog();
			if (result != null)
			{
				if (result.getStatus().equals("200"))
				{
					addItem();
					inputHide();
					UIHelper.TostMessage("评论成功！");
				}
				flush();
			}
		}
	}

	/**
	 * Returns the input to plain-comment mode: text and hint are cleared, the label is reset to
	 * 发送, and the reply target is dropped.
	 */
	private void flush()
	{
		comment.setText("");
		comment.setHint("");
		send.setText("发送");
		isReply = false;
	}

	/**
	 * Bumps the local comment count, broadcasts a circle update, then reloads the whole list from
	 * the server rather than inserting the new comment locally.
	 */
	private void addItem()
	{
		dBean.addCommentNum();
		commentNumber.setText(dBean.getCommentNumber());
		EventTools.instance().sendCircleUpdata(new MyCircleUp());
		getComment(dBean.getDynamicId());
	}

	/**
	 * Hides the soft keyboard using the focused view's window token, then closes the emoji panel.
	 */
	private void inputHide()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive())
		{
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		emojiKeyboard.hideEmojiKeyboard();
	}

	/**
	 * Enters reply mode for the tapped comment. The hint "回复<nickname>:" becomes the prefix of the
	 * sent content. The label shows 取消 until text is typed, and the soft keyboard is opened on the
	 * input.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		CommentBean cb = (CommentBean) adapter.getItem(arg2);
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
	 * Offers deletion only for comments whose uid equals the stored user id; other comments get no
	 * dialog. It always returns true, so a long press never also triggers onItemClick.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		final int position1 = position;
		final CommentBean cb = (CommentBean) adapter.getItem(position1);
		if (cb.getUid().equals(SharePerferncesUtil.getInstance().getUserInfo().getUserId()))
		{
			Dialog dialog = new AlertDialog.Builder(this).setMessage("确认删除此条评论？").setPositiveButton("确认", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					Params params = Params.createParams();
					params.add("token", SharePerferncesUtil.getInstance().getToken());
					params.add("comment_id", cb.getId());
					HttpUtils.postJson(URLs.URL_DEL_COMMENT, params, new Listener()
					{
						@Override
						public void onSuccess(JSONObject response)
						{
							try
							{
								// Matches only when status is the string "200". A successful
								// delete removes the row, broadcasts a circle update and closes
								// the screen.
								if (response.get("status").equals("200"))
								{
									Toast.makeText(getApplicationContext(), "删除成功", 0).show();
									adapter.delectItem(position1);
									EventTools.instance().sendCircleUpdata(new MyCircleUp());
									CommentDynamic.this.finish();
								} else
								{
									Toast.makeText(getApplicationContext(), response.getString("desc"), 0).show();
								}
							} catch (JSONException e)
							{
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(String msg)
						{
							UIHelper.TostMessage("网络异常");
						}
					});
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
				}
			}).create();
			dialog.show();
		}
		return true;
	}

	/**
	 * Removes the post from the user's collection (app_name public, type 0, id is the post id).
	 * Only a "200" status flips dBean's collected flag and resets the popup label to 收藏; anything
	 * else is silent.
	 */
	private class unCollection extends AsyncTask<String, Integer, BaseBean>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected BaseBean doInBackground(String... params)
		{
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("app_name", "public");
			map2.put("id", params[1]);
			map2.put("type", "0");
			map.put("params", new JSONObject(map2));
			try
			{
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_CANCLECOLLECTION);
			} catch (AppException e)
			{
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result)
		{
			super.onPostExecute(result);
			if (result != null && result.getStatus().equals("200"))
			{
				UIHelper.TostMessage("取消收藏");
				dBean.setCollection(false);
				pop_cillect.setText("收藏");
				Message message = new Message();
				message.obj = dBean;
			}

		}
	}

	/**
	 * Adds the post to the user's collection, using the same fields as unCollection. On a "200"
	 * status it marks dBean collected and sets the popup label to 取消收藏.
	 */
	private class Collection extends AsyncTask<String, Integer, BaseBean>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected BaseBean doInBackground(String... params)
		{
			BaseBean baseBean = null;
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", params[0]);
			map2.put("table", "t_sns_feed");
			map2.put("app_name", "public");
			map2.put("id", params[1]);
			map2.put("type", "0");
			map.put("params", new JSONObject(map2));
			try
			{
				baseBean = DataLoadHelper.baseBean(map, URLs.URL_COLLECTION);
			} catch (AppException e)
			{
				e.printStackTrace();
			}
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result)
		{
			super.onPostExecute(result);
			if (result != null && result.getStatus().equals("200"))
			{
				UIHelper.TostMessage("收藏成功");
				dBean.setCollection(true);
				pop_cillect.setText("取消收藏");
				Message message = new Message();
				message.obj = dBean;
			}

		}
	}

	@Override
	protected void onDestroy()
	{
		// Removes everything added to the decor view, including the status-bar strip, and drops
		// the strip reference before the platform's own teardown.
		view.removeAllViews();
		windowTitle = null;
		super.onDestroy();
	}
}

/*
 * Shows a question with its answers and lets the user invite answerers, add an answer, collect the
 * question, open the asker's page, report, share or delete. initData takes the question id from
 * the intent and asks DC for feedDetail. Replies arrive in onDataReturn, keyed by request name.
 * The feedDetail reply builds questionBean and requests getComment, whose reply fills the list and
 * builds the popup menu. Clicks are dropped until questionBean exists, and actions that need a
 * user open the login screen when none is held.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.AnswerAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.event.MyCollectionUpdate;
import com.mivenix.android.app.event.MydynamicUp;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.ShareUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.EmojTextView;
import com.mivenix.android.app.widget.NoScrollListView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/// 问题详情 回答问题
public class QuestionInfo extends BaseActivity implements AdapterView.OnItemClickListener, OnDataReturnListener {

	/**
	 * Intent extra key for the question id; if the id is empty or missing, initData closes the
	 * screen.
	 */
	public static final String QUESTION_INFO_ID = "questionInfoId";
	private TopBar topBar;
	private ImageView headImage;
	private EmojTextView questionText;
	private TextView timeText;
	private NoScrollListView answerList;
	private List<Map<String, Object>> answers;
	private AnswerAdapter answerAdapter;
	/**
	 * Decides whether the next collection tap collects or uncollects; it changes only when the
	 * server confirms.
	 */
	private boolean isCollection = false;
	/**
	 * Flipped on every top-right tap, and the menu is shown only when it turns true, so every
	 * second tap does nothing.
	 */
	private boolean isSelectAdd = false;
	private View view1,view2;

	private TextView collection, reportText,deleteLinear;
	private View popipView;
	private PopupWindow popupWindow;
	private ImageView topbarRight ;
	private WaitDialog waitDialog;
	/**
	 * The caller's list position, or -1 if none was given. It is sent with the delete request and
	 * set on the result bean that is posted on success.
	 */
	private int postion;
	String questionId ;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_questioninfo);
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);

		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("问题详情");
		topBar.setVisi(true, false, false, true, true, false);
		topBar.setRightImageressourse(R.drawable.demo_tribe_info_icon);
		topbarRight = (ImageView) findViewById(R.id.iv_topbar_rightimage);
		topbarRight.setOnClickListener(this);
		answerList = (NoScrollListView) findViewById(R.id.activity_questioninfo_list);
		answerList.setOnItemClickListener(this);

		headImage = (ImageView) findViewById(R.id.activity_questioninfo_image_head);
		headImage.setOnClickListener(this);
		questionText = (EmojTextView) findViewById(R.id.activity_questioninfo_text_question);
		timeText = (TextView) findViewById(R.id.activity_questioninfo_text_time);
		findViewById(R.id.activity_questioninfo_text_invitation_answer).setOnClickListener(this);//邀请回答
		findViewById(R.id.activity_questioninfo_text_add_answer).setOnClickListener(this);//添加回答
		collection = (TextView) findViewById(R.id.activity_questioninfo_text_collection_answer);
		collection.setOnClickListener(this);
		// The menu view is inflated once here; each time answers load, initPopupWindow wraps it in
		// a new PopupWindow.
		popipView = View.inflate(this, R.layout.pop_questioninfo_top, null);
		popipView.findViewById(R.id.pop_questioninfo_share).setOnClickListener(this);
		reportText = (TextView) popipView.findViewById(R.id.pop_questioninfo_report);
		reportText.setOnClickListener(this);
		deleteLinear = (TextView)popipView.findViewById(R.id.pop_questioninfo_delete);
		deleteLinear.setOnClickListener(this);
		view1 = popipView.findViewById(R.id.view1);
		view2= popipView.findViewById(R.id.view2);
		waitDialog = new WaitDialog(this);
	}

	/**
	 *
	 * @param schema 1 no answers yet, 2 the question has answers
     */
	private void initPopupWindow(int schema) {
		// The window is sized from the measured menu view.
		popupWindow = new PopupWindow(popipView, WindowUtils.getViewWidth(popipView), WindowUtils.getViewHeight(popipView));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// The window gets a background and accepts outside touches; the interceptor below
		// dismisses it on ACTION_OUTSIDE and consumes that event.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow.isShowing() && event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		// An owner with no answers sees share and delete; an owner with answers sees only share;
		// others see share and report in both cases. Nothing here makes a view visible again, so a
		// view hidden by an earlier load stays hidden on the reused popipView.
		switch (schema){
			case 1:
				if(questionBean.isOwn()){
					reportText.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
				}else {
					view2.setVisibility(View.GONE);
					deleteLinear.setVisibility(View.GONE);
				}
				break;
			case 2:
				if(questionBean.isOwn()){
					reportText.setVisibility(View.GONE);
					view1.setVisibility(View.GONE);
					view2.setVisibility(View.GONE);
					deleteLinear.setVisibility(View.GONE);
				}else {
					view2.setVisibility(View.GONE);
					deleteLinear.setVisibility(View.GONE);
				}
				break;
		}
	}

	@Override
	protected void initData() {
		answers = new ArrayList<Map<String, Object>>();
		answerAdapter = new AnswerAdapter(this, answers);
		answerList.setAdapter(answerAdapter);

		questionId = getIntent().getStringExtra(QUESTION_INFO_ID);
		postion = getIntent().getIntExtra("position",-1);
		if(!StringUtils.isEmpty(questionId)){
			// The reply comes back through onDataReturn as "feedDetail", and the wait dialog is
			// dismissed there.
			DC.getInstance().feedDetail(this,SharePerferncesUtil.getInstance().getToken(),questionId,false);
			waitDialog.showWaittingDialog();
		}else {
			Toast.makeText(this,"问题详情获取失败",Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private UserInfo userInfo;
	/// 问题详情
	private QuestionBean questionBean ;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// After the base handling, every other click is dropped until feedDetail has built
		// questionBean. The user is reloaded on each click so that a login done in the meantime is
		// picked up.
		if (questionBean == null) return ;
			userInfo = SharePerferncesUtil.getInstance().getUserInfo();
			doTagSwitch(v.getId());
	}

	private void doTagSwitch(int tag){
		Intent it;
		switch (tag) {
			case R.id.iv_topbar_rightimage:
				// popupWindow exists only after answers load and is set to null by onTouchEvent,
				// so the menu cannot open in either of those states.
				if (popupWindow == null) break;
				isSelectAdd = !isSelectAdd;
				if (isSelectAdd) {
					popupWindow.showAsDropDown(topbarRight);
				}
				break;
			case R.id.activity_questioninfo_text_invitation_answer:
				if (userLogin()) {
					it = new Intent(this, InviteActivity.class);
					// Request code 1 is handled by the invite branch of onActivityResult.
					startActivityForResult(it, 1);
				} else {
					doUserLogin(tag);
				}
				break;
			case R.id.activity_questioninfo_text_add_answer:
				if (userLogin()) {
					it = new Intent(this, AddAnswer.class);
					it.putExtra("QuestionBean", questionBean);
					// Request code 0 makes onActivityResult reload the answers after one is added.
					startActivityForResult(it, 0);
				} else {
					doUserLogin(tag);
				}
				break;
			case R.id.activity_questioninfo_text_collection_answer:
				if (userLogin()) {
					if (isCollection) {
						DC.getInstance().doUnCollectQuestion(this,SharePerferncesUtil.getInstance().getToken(),questionBean.getQuestionId());
					} else {
						DC.getInstance().doCollectQuestion(this,SharePerferncesUtil.getInstance().getToken(),questionBean.getQuestionId());
					}
				} else {
					doUserLogin(tag);
				}
				break;
			case R.id.activity_questioninfo_image_head:
				if (userLogin()) {
					// When isAnnoy is "1" the tap does nothing, which matches the head URL being
					// cleared in onDataReturn.
					if(!questionBean.getIsAnnoy().equals("1")){
						UIHelper.ShowPersionPage(this, questionBean .getFeed_userId());
					}

				} else {
					doUserLogin(tag);
				}

				break;
			case R.id.pop_questioninfo_report:
				popupWindow.dismiss();
				if (userLogin()) {
					UIHelper.ShowReport(this, 2,questionBean.getQuestionId());
				} else {
					doUserLogin(tag);
				}
				break;
			case R.id.pop_questioninfo_delete:
				popupWindow.dismiss();
				if (userLogin()) {
					// The third param is the list position, which the task attaches to the result
					// bean for the event it posts on success.
					new delectDynamic().execute(SharePerferncesUtil.getInstance().getToken(), questionBean.getQuestionId(),postion+"");

				} else {
					doUserLogin(tag);
				}
				break;
			case R.id.pop_questioninfo_share:
				new ShareUtils(this).share(questionBean);//分享
				popupWindow.dismiss();
				break;
		}
	}


	/**
	 * Logged in means a user with an IM id and a non-empty token.
	 */
	private boolean userLogin() {
		return null != userInfo && null != userInfo.getImUserID() && null != userInfo.getToken() && userInfo.getToken().length() > 0;
	}

	private final int REQUEST = 0;
	private final int INVITATION = 1;
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// A result that arrives while userInfo is not logged in is treated as the return from the
		// login screen.
		if (userLogin()) {
			if (resultCode == RESULT_OK) {
				switch (reqCode) {
					case 0:
						DC.getInstance().getComment(this,SharePerferncesUtil.getInstance().getToken(),questionBean.getQuestionId());
						break;
					case 1:
						ArrayList<UserInfo> info = (ArrayList<UserInfo>) data.getExtras().get("list");
						StringBuffer sb = new StringBuffer();
						// Example: users 12 and 7 build "12,7,", and substring drops the trailing
						// comma before the ids are sent.
						for (int i = 0; i < info.size(); i++) {
							sb.append(info.get(i).getUserId() + ",");
						}
						DC.getInstance().addInviter(this,SharePerferncesUtil.getInstance().getToken(),sb.substring(0, sb.length() - 1),questionBean.getQuestionId());
						break;
				}
			}
		} else {//登陆页返回
			// Any result code except 101 reloads the stored user, so later clicks see the new
			// login.
			if (resultCode != 101) {
				data.getExtras().getInt("FormTabTag");
				userInfo = SharePerferncesUtil.getInstance().getUserInfo();
			}
		}
	}

	/**
	 * Passes the tapped view id and source 10003. The result returns while userInfo is still the
	 * old copy, so it lands in the login branch of onActivityResult.
	 */
	private void doUserLogin(int tag) {
		Intent it = new Intent(this, LoginActivity.class);
		it.putExtra("FormTabTag", tag);
		it.putExtra("FormSource", 10003);
		startActivityForResult(it, 10003);
	}



	/**
	 * Deletes the question as a feed item. Params are token, feed id and list position.
	 */
	private class delectDynamic extends AsyncTask<String, Integer, BaseBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIHelper.showLoading();
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			BaseBean baseBean = null;
			Map<String, Object> m = new HashMap<String, Object>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", params[0]);
			map.put("feed_id", params[1]);
			m.put("params", new JSONObject(map));
			try {
				// If the request throws, setTemp is skipped and null is returned, so onPostExecute
				// only hides the loading view.
				baseBean = DataLoadHelper.baseBean(m, URLs.URL_DELECTDYNAMIC);
				baseBean.setTemp(params[2]);
			} catch (AppException e) {
				e.printStackTrace();
			}

			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean baseBean) {
			super.onPostExecute(baseBean);
			UIHelper.clseLoding();
			// On status "200" the task notifies the circle and dynamic lists, posts the bean on
			// EventBus and closes the screen. On failure the screen stays open with no message.
			if (baseBean != null && baseBean.getStatus().equals("200")) {
			UIHelper.TostMessage("删除成功");
				EventTools.instance().sendCircleUpdata(new MyCircleUp());
				EventTools.instance().sendMydymincUpdate(new MydynamicUp());
				EventBus.getDefault().post(baseBean);
				finish();
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity dismisses and drops the menu; only the next
		// getComment reply rebuilds it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Opens the tapped answer by its comment_id; the string concatenation turns a missing id
		// into "null".
		UIHelper.ShowAnswerInfo(this, answers.get(position).get("comment_id") + "");

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataReturn(String requestCode, Map<String, Object> map) {
		// A single dismiss here covers every request code.
		waitDialog.dismissWaittingDialog();
		// A failed feedDetail closes the screen; other failed requests leave it open.
		if(!ResultUtil.disposeResult(this,map)){
			if ("feedDetail".equals(requestCode)) {
				finish();
			}
		}else {
			if("feedDetail".equals(requestCode)){

				// Only the first row of the result is used.
				List<Map<String, Object>> data = (List<Map<String, Object>>) ResultUtil.getListFromResult(map,"result");
				questionBean = new QuestionBean();
				questionBean.setQuestion(data.get(0).get("content")+"");//内容，
				questionBean.setQuestionId(data.get(0).get("feed_id")+"");//编号，
				questionBean.setTime(data.get(0).get("publish_timestamp")+"");//发表的时间戳，
				questionBean.setFeed_userId(data.get(0).get("customer_id")+"");//提问人，
				questionBean.setHeadUrl(data.get(0).get("headUrl")+"");//头像，
				questionBean.setIsCollection(data.get(0).get("isCollected")+"");//是否收藏
				questionBean.setIsAnnoy(data.get(0).get("isAnnoy")+"");//isAnnoy，
				// isOwn counts only when it is the string "1"; any other value or type means not
				// own.
				if ("1".equals(data.get(0).get("isOwn"))){
					questionBean.setOwn(true);
				}else {
					questionBean.setOwn(false);
				}
				if (questionBean.getIsCollection()) {//已经收藏
					isCollection = true;
					collection.setText("取消收藏");
				} else {
					isCollection = false;
					collection.setText("收藏问题");
				}
				questionText.setText(questionBean.getQuestion());
				timeText.setText(DataUtils.getDateDiff(questionBean.getTime()));
				if(questionBean.getIsAnnoy().equals("1")){
					questionBean.setHeadUrl("");
				}
				GlideImgLoadController.loadCircleFromUrl(this, questionBean.getHeadUrl(), headImage,R.drawable.ic_default_head_pic,false);
				// The answer request is chained here, so every getComment reply finds questionBean
				// set when initPopupWindow uses it.
				DC.getInstance().getComment(this,SharePerferncesUtil.getInstance().getToken(),questionId);
			}else if ("getComment".equals(requestCode)) {
				waitDialog.dismissWaittingDialog();
				List<Map<String, Object>> datas = (List<Map<String, Object>>) map.get("result");
				// The menu layout depends on whether any answer exists (schema 1 for none, 2
				// otherwise).
				if(datas.size()==0){
					initPopupWindow(1);
				}else{
					initPopupWindow(2);
				}
				// answers is the adapter's own list, so it is updated in place rather than
				// replaced.
				answers.clear();
				answers.addAll(datas);
				answerAdapter.notifyDataSetChanged();
			} else if ("doCollectQuestion".equals(requestCode)) {
				// The collected state and its label change only on server success, and other
				// screens are told to refresh their collection lists.
				isCollection = true;
				collection.setText("取消收藏");
				EventTools.instance().sendMyCollectionUpdata(new MyCollectionUpdate());
			} else if ("doUnCollectQuestion".equals(requestCode)) {
				isCollection = false;
				collection.setText("收藏问题");
				EventTools.instance().sendMyCollectionUpdata(new MyCollectionUpdate());
			} else if ("addInviter".equals(requestCode)) {
				TostMessage("邀请成功");
			}
		}
	}

	/**
	 * Cached replies are ignored; only onDataReturn updates the screen.
	 */
	@Override
	public void onCacheReturn(String requestCode, Map<String, Object> map) {
	}

}

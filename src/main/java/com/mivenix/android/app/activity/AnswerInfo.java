/*
 * Loads one answer by the id passed in the intent and shows it with its question, author, time,
 * like count, collection state and reply count. Like, collect, comment, report and delete all
 * require a logged-in user; otherwise the login screen opens, and its result triggers a reload.
 * Every network reply comes back through onDataReturn, keyed by request tag, which fills the
 * shared `answer` field. Most actions read `answer`, so they depend on the detail reply having
 * arrived first. The top-right icon toggles a popup offering report for other users' answers and
 * delete for the user's own.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.event.MyCollectionUpdate;
import com.mivenix.android.app.event.MydynamicUp;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.ContentTextView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.Map;

public class AnswerInfo extends BaseActivity implements OnDataReturnListener {

    /**
     * 回答详情
     */
    public static final String ANSWER_INFO_ID = "AnswerInfoId";

    private CheckBox parise;
    private CheckBox collection;
    private TextView comment;
    private QuestionBean answer;
    private ImageView headImage;
    private TextView nameText;
    private TextView timeText;
    private ContentTextView questionTextView;
    private ContentTextView contentTextView;
    private WebView webView;
    private WaitDialog waitDialog;
    /**
     * Cached login state read by userLogin(); onClick and onActivityResult refresh it so the check
     * sees a login made since the screen opened.
     */
    private UserInfo userInfo;

    private PopupWindow popupWindow;
    /**
     * Tracks whether the last top-right tap opened the popup. It flips on each tap, so alternate
     * taps show and dismiss it.
     */
    private boolean isSelectAdd = false;
    /**
     * Inflated once and reused; onDataReturn toggles the report and delete rows inside it.
     */
    private View popipView;
    private ImageView topbarRight;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_answerinfo);
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("回答详情");
        topBar.setVisi(true, false, false, true, true, false);
        topbarRight = (ImageView) findViewById(R.id.iv_topbar_rightimage);
        topbarRight.setOnClickListener(this);
        questionTextView = (ContentTextView) findViewById(R.id.ct_question_question);
        webView = (WebView) findViewById(R.id.qt_question_top);
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        parise = (CheckBox) findViewById(R.id.cb_answerinfo_parise);
        parise.setOnClickListener(this);
        collection = (CheckBox) findViewById(R.id.cb_answerinfo_collection);
        collection.setOnClickListener(this);
        comment = (TextView) findViewById(R.id.tv_answerinfo_comment);
        comment.setOnClickListener(this);
        headImage = (ImageView) findViewById(R.id.activity_answerinfo_image_head);
        timeText = (TextView) findViewById(R.id.activity_answerinfo_text_time);
        nameText = (TextView) findViewById(R.id.activity_answerinfo_text_name);
        contentTextView = (ContentTextView) findViewById(R.id.activity_answerinfo_contexttext);
        waitDialog = new WaitDialog(this);
        popipView = View.inflate(this, R.layout.pop_answer_top, null);
        popipView.findViewById(R.id.pop_questioninfo_report).setOnClickListener(this);
        popipView.findViewById(R.id.pop_questioninfo_delete).setOnClickListener(this);
        // The window is sized from measuring the inflated layout, not from match/wrap constants.
        popupWindow = new PopupWindow(popipView, WindowUtils.getViewWidth(popipView), WindowUtils.getViewHeight(popipView));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Setting a background drawable is what lets a PopupWindow receive outside touches and the
        // Back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // An outside touch is consumed and closes the popup; all other touches go to the popup's
        // own views.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow.isShowing() && motionEvent.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // Only this extra identifies the answer; no other intent data is read.
        String id = getIntent().getStringExtra(ANSWER_INFO_ID);
        // With no id there is nothing to load, so the screen closes at once instead of waiting on
        // a request.
        if (StringUtils.isEmpty(id)) {
            Toast.makeText(this, "获取回答详情失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            DC.getInstance().answerDetail(this, SharePerferncesUtil.getInstance().getToken(), id);
            // The dialog is dismissed at the start of onDataReturn, whichever reply comes back.
            waitDialog.showWaittingDialog();
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Re-read before every click so that a login done elsewhere counts without restarting the
        // screen.
        userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        int id = view.getId();
        doTagSwitch(id);
    }

    /**
     * 监听处理
     */
    private void doTagSwitch(int id) {
        switch (id) {
            case R.id.cb_answerinfo_parise:
                if (userLogin()) {
                    // The CheckBox has already toggled when the click arrives, so isChecked() is
                    // the new desired state: checked sends like, unchecked sends unlike.
                    if (parise.isChecked()) { //点赞的实现
                        // The like count label is only changed when the server reply arrives, in
                        // onDataReturn.
                        DC.getInstance().doPraiseAnswer(this, SharePerferncesUtil.getInstance().getToken(), SharePerferncesUtil.getInstance().getUserInfo().getUserId(), answer.getAnswerId());
                    } else { //取消点赞的实现
                        DC.getInstance().doUnPraiseAnswer(this, SharePerferncesUtil.getInstance().getToken(), SharePerferncesUtil.getInstance().getUserInfo().getUserId(), answer.getAnswerId());
                    }
                } else {
                    // The clicked view id travels to the login screen as FormTabTag.
                    doUserLogin(id);
                }
                break;
            case R.id.tv_answerinfo_comment:
                if (userLogin()) {
                    Intent comment = new Intent(this, AddCommentToAnswer.class);
                    // The whole answer bean is passed on. Request code 0 brings the result back to
                    // onActivityResult, which reloads the detail when the user is logged in.
                    comment.putExtra("QuestionBean", answer);
                    startActivityForResult(comment, 0);
                } else {
                    doUserLogin(id);
                }

                break;
            case R.id.cb_answerinfo_collection:
                if (userLogin()) {
                    // Same toggle rule as the like box: the new checked state decides between
                    // collect and uncollect.
                    if (collection.isChecked()) { //收藏的实现
                        DC.getInstance().doCollectAnswer(this, SharePerferncesUtil.getInstance().getToken(), answer.getAnswerId());
                    } else { //取消收藏的实现
                        DC.getInstance().doUnCollectAnswer(this, SharePerferncesUtil.getInstance().getToken(), answer.getAnswerId());
                    }
                } else {
                    doUserLogin(id);
                }

                break;
            case R.id.iv_topbar_rightimage:
                isSelectAdd = !isSelectAdd ? true : false;
                if (isSelectAdd) {
                    popupWindow.showAsDropDown(topbarRight);
                } else {
                    popupWindow.dismiss();
                }
                break;
            // The report row is hidden for the user's own answers in onDataReturn, so this case
            // only fires for other users' answers.
            case R.id.pop_questioninfo_report://自己的没有举报
                popupWindow.dismiss();
                if (userLogin()) {
                    // The 2 is passed through to UIHelper.ShowReport unchanged, along with the
                    // answer id.
                    UIHelper.ShowReport(this, 2, answer.getAnswerId());
                } else {
                    doUserLogin(id);
                }

                break;
            case R.id.pop_questioninfo_delete://删除
                if (userLogin()) {
                    // The answer id is sent as the comment id to delete; on success onDataReturn
                    // finishes the screen.
                    DC.getInstance().delComment(this, SharePerferncesUtil.getInstance().getToken(), answer.getAnswerId());
                    waitDialog.showWaittingDialog();
                } else {
                    doUserLogin(id);
                }
                break;

        }
    }

    /**
     * 是否登录
     */
    private boolean userLogin() {
        // Logged in means a user record with a non-null IM id and a non-empty token; a token of ""
        // counts as logged out.
        if (userInfo != null && userInfo.getImUserID() != null && userInfo.getToken() != null && userInfo.getToken().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 执行登录操作
     */
    private void doUserLogin(int id) {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("FormTabTag", id);
        // 10002 is used both as the FormSource extra and as the request code, so the result comes
        // back to onActivityResult.
        intent.putExtra("FormSource", 10002);
        startActivityForResult(intent, 10002);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every returning activity, login or comment. If the user is now logged in, the
        // detail is re-fetched so the like, collect and count views match the server.
        if (userLogin()) {
            DC.getInstance().answerDetail(this, SharePerferncesUtil.getInstance().getToken(), answer.getAnswerId());
        } else if (resultCode != 101) {
            Bundle bundle = data.getExtras();
            int tag = bundle.getInt("FormTabTag");
            userInfo = SharePerferncesUtil.getInstance().getUserInfo();
        }
    }


    /**
     * Every reply arrives here on one path, told apart by requestTag. A reply that ResultUtil
     * rejects stops before any view or field changes.
     */
    @Override
    public void onDataReturn(String requestTag, Map<String, Object> map) {
        waitDialog.dismissWaittingDialog();
        if (!ResultUtil.disposeResult(this, map)) {
            return;
        }
        if ("answerDetail".equals(requestTag)) {//获取详情
            // The detail map sits under result.answerDetail. Each value is concatenated with "",
            // so a missing key becomes the text "null", not a Java null.
            Map<String, Object> dateList = (Map<String, Object>) ((Map<String, Object>) map.get("result")).get("answerDetail");
            answer = new QuestionBean();
            answer.setAnswer("" + dateList.get("answerContent"));
            answer.setQuestion("" + dateList.get("askContent"));
            answer.setAnswer_userId("" + dateList.get("uid"));
            answer.setAnswerId("" + dateList.get("comment_id"));
            answer.setQuestionId("" + dateList.get("askId"));
            answer.setFeed_userId("" + dateList.get("askUid"));
            answer.setHeadUrl("" + dateList.get("answerHeadPic"));
            answer.setNickName("" + dateList.get("answerNickName"));
            answer.setTime("" + dateList.get("answerTimestamp"));
            answer.setPointlikenumber("" + dateList.get("diggCount"));
            answer.setIspointLikenumber("" + dateList.get("isDigg"));
            answer.setIsCollection("" + dateList.get("isCollected"));
            answer.setCommentnumber("" + dateList.get("replyCount"));
            // Only the exact text "1" marks the answer as the user's own; any other value,
            // including "null", gives false.
            if ("1".equals("" + dateList.get("isOwn"))) {
                answer.setOwn(true);
            } else {
                answer.setOwn(false);
            }
            // Any "<" in the text sends it to the WebView as HTML, e.g. "<p>hi</p>"; text without
            // one goes to the plain text view. Only one of the two stays visible.
            if (answer.getAnswer() != null && answer.getAnswer().indexOf("<") > -1) {
                contentTextView.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.loadData(answer.getAnswer(), "text/html; charset=UTF-8", null);
            } else {
                webView.setVisibility(View.GONE);
                contentTextView.setVisibility(View.VISIBLE);
                contentTextView.setText(answer.getAnswer());
            }

            // Compares the stored user id with the answer author's id. The own answer gets delete
            // and no report; others get report and no delete. view2 is hidden either way.
            if (SharePerferncesUtil.getInstance().getUserInfo().getUserId().equals(answer.getAnswer_userId())) {
                popipView.findViewById(R.id.pop_questioninfo_report).setVisibility(View.GONE);
                popipView.findViewById(R.id.view2).setVisibility(View.GONE);
                popipView.findViewById(R.id.pop_questioninfo_delete).setVisibility(View.VISIBLE);
            } else {
                popipView.findViewById(R.id.pop_questioninfo_delete).setVisibility(View.GONE);
                popipView.findViewById(R.id.view2).setVisibility(View.GONE);
                popipView.findViewById(R.id.pop_questioninfo_report).setVisibility(View.VISIBLE);
            }
            questionTextView.setText(answer.getQuestion());
            parise.setChecked(answer.getIspointLikenumber());
            parise.setText(answer.getPointlikenumber());
            collection.setChecked(answer.getIsCollection());
            comment.setText(answer.getCommentnumber());
            parise.setChecked(answer.getIspointLikenumber());
            questionTextView.setText(answer.getQuestion());
            //网络图片加载
            GlideImgLoadController.loadCircleFromUrl(this, answer.getHeadUrl(), headImage, R.drawable.ic_default_head_pic, false);
            timeText.setText(DataUtils.getDateDiff(answer.getTime()));
            nameText.setText(answer.getNickName());
        } else if (requestTag.equals("doPraiseAnswer")) {
            // Updates the label locally instead of reloading, e.g. "5" becomes "6". The label must
            // hold a plain integer, as set from diggCount.
            parise.setText(Integer.parseInt(parise.getText().toString()) + 1 + "");
        } else if (requestTag.equals("doUnPraiseAnswer")) {
            parise.setText(Integer.parseInt(parise.getText().toString()) - 1 + "");
        }
        else if ("delComment".equals(requestTag)){
            TostMessage("删除成功");
            EventTools.instance().sendCircleUpdata(new MyCircleUp());
            EventTools.instance().sendMydymincUpdate(new MydynamicUp());
            finish();
        }else{
            // Any other successful tag, in practice the collect and uncollect replies, triggers a
            // refresh of the collection list.
            EventTools.instance().sendMyCollectionUpdata(new MyCollectionUpdate());
        }
    }

    @Override
    public void onCacheReturn(String requestTag, Map<String, Object> map) {

    }
}

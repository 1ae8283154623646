/*
 * Shows one question-and-answer entry from a QuestionBean. The constructor inflates the layout
 * into this view and wires clicks on the question text, answer text and avatar. setData copies the
 * bean's fields into the views and keeps the bean for later clicks, while setType picks which
 * blocks are visible. onClick then opens question, answer or profile screens through UIHelper,
 * gated by the two click flags.
 */
package com.mivenix.android.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.StringUtils;

/**
 * Q&A展示的页面
 *
 */
public class Question extends LinearLayout implements View.OnClickListener {
	/**
	 * Kept for image loading and for the screens that UIHelper opens.
	 */
	private Context context;
	/**问答数据*/
    private QuestionBean answerBean=new QuestionBean();
    /**是否可以点击跳转*/
    private boolean isQuestionClck=true;
    /**
     * Read in onClick and true by default, so tapping an answer opens its detail screen until
     * setAnswerClick(false) is called.
     */
    private boolean isAnswerClick=true;
    private String type;
    private ContentTextView  answer;
    private TextView  time;
    private TextView  nickName;
    private ImageView headImage;
    private ImageView master;
    private ImageView sex;
    private RelativeLayout  toplayout;
    private RelativeLayout  questionlayou;
    private RelativeLayout  answerlayout;
    private ContentTextView  question;
    private LinearLayout layout;
    
    public Question(Context context, AttributeSet attrs) {
		super(context, attrs);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflating with this view as the parent makes the layout's views children of it, so the
    	// findViewById calls below find them.
    	inflater.inflate(R.layout.question, this);
    	this.context=context;
    	toplayout=(RelativeLayout) findViewById(R.id.rl_question_top);
    	questionlayou=(RelativeLayout) findViewById(R.id.rl_question_question);
    	answerlayout=(RelativeLayout) findViewById(R.id.rl_question_answer);
    	layout=(LinearLayout) findViewById(R.id.ll_question_questionlist);
    	question=(ContentTextView) findViewById(R.id.tv_question_question);
    	question.setOnClickListener(this);
    	answer=(ContentTextView) findViewById(R.id.tv_question_answer);
    	answer.setOnClickListener(this);
    	time=(TextView) findViewById(R.id.tv_item_time);
    	nickName=(TextView) findViewById(R.id.tv_item_nickname);
    	headImage=(ImageView) findViewById(R.id.iv_question_head);
    	headImage.setOnClickListener(this);
    	master=(ImageView) findViewById(R.id.iv_question_master);
    	sex=(ImageView) findViewById(R.id.iv_question_sex);
	}
    /**
     * 设置数据
     * @param answerBean
     * @param havabg
     */
    public void setData(QuestionBean answerBean,boolean havabg){
    	// Replaces the bean that onClick reads its ids from, so clicks follow the latest data.
    	this.answerBean=answerBean;
    	// Null fields are skipped, so a reused view keeps whatever the previous bean showed for
    	// that field.
    	if(answerBean.getQuestion()!=null){
    		question.setText(answerBean.getQuestion());
    	}
    	if(answerBean.getAnswer()!=null){
    		answer.setText(answerBean.getAnswer());
    	}
    	if(answerBean.getNickName()!=null){
    		nickName.setText(answerBean.getNickName());
    	}
    	if(answerBean.getTime()!=null){
    		time.setText(answerBean.getTime());
    	}
    	if(answerBean.getHeadUrl()!=null){
    		GlideImgLoadController.loadCircleFromUrl(context, answerBean.getHeadUrl(), headImage,R.drawable.ic_default_head_pic,false);
    	}
    	if(answerBean.getSex()!=null){
    		// Only that exact value gets the boy icon; any other non-null value gets the girl
    		// icon, and null leaves the current icon.
    		if(answerBean.getSex().equals("男")){
    			sex.setImageResource(R.drawable.boy);
    		}else{
    			sex.setImageResource(R.drawable.girl);
    		}
    	}
    	
    }
	
    /**
     * 展示问题列表
     */
	private void showQuestionList(){
		// Hides the user header and shows only the list block, keeping the margins it was given in
		// the layout.
		toplayout.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
	}
    /**
     * 展示问答
     */
	public void showQuestionListWithUserinfo(){
		toplayout.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
        // Fresh params clear any margins from the layout, so the list block spans the full width.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(lp);
		answerlayout.setVisibility(View.GONE);
		question.setSingleLine(false);
		lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The value StringUtils.convertDipOrPx returns for 15 is used for both side margins of the
		// question block.
		int margin=StringUtils.convertDipOrPx(15);
		lp.setMargins(margin, 0, margin, 0);
		questionlayou.setLayoutParams(lp);
		
	}
	/**
	 * 展示答案信息
	 */
	public void shoAnswerInfo(){
	
		toplayout.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(lp);
		// Mirrors showQuestionListWithUserinfo, but hides the question block and indents the
		// answer block instead.
		questionlayou.setVisibility(View.GONE);
		lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int margin=StringUtils.convertDipOrPx(15);
		lp.setMargins(margin, 0, margin, 0);
		answerlayout.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_question_question:
			if(isQuestionClck){
				UIHelper.ShowQuestionInfo(context, answerBean.getQuestionId(),answerBean.getPosition());
			}
			break;
		case R.id.tv_question_answer:
			if(isAnswerClick){
				UIHelper.ShowAnswerInfo(context, answerBean.getAnswerId());
			}
			
			break;
		case R.id.iv_question_head:
			// Compares the stored user's id with the feed owner's id: the viewer's own avatar
			// opens ShowMyDynamic and any other opens ShowPersionPage. getUserId() is on the left,
			// so a null id there throws NullPointerException.
			if(SharePerferncesUtil.getInstance().getUserInfo().getUserId().equals(answerBean.getFeed_userId())){
				UIHelper.ShowMyDynamic(context, answerBean.getFeed_userId());
			}else{
				UIHelper.ShowPersionPage(context, answerBean.getFeed_userId());
			}
			break;

		default:
			break;
		}
		
	}
	/**
	 * 设置问题点击跳转
	 * @param isQuestionClck
	 */
	public void setQuestionClck(boolean isQuestionClck) {
		this.isQuestionClck = isQuestionClck;
	}
	/**
	 * 设置问答点击跳转
	 * @param isAnswerClick
	 */
	public void setAnswerClick(boolean isAnswerClick) {
		// Makes the answer clickable only when the flag is true; the flag also decides
		// whether onClick navigates.
		answer.setClickable(isAnswerClick);
		this.isAnswerClick = isAnswerClick;
	}
	/**
	 * 取消背景色,让整体背景色与下层同，用于透视
	 */
	@SuppressLint("ResourceAsColor")
	public void cleanBackground(){
		toplayout.setBackgroundColor(Color.TRANSPARENT);
		layout.setBackgroundColor(Color.TRANSPARENT);
	}
	/**
	 * 设置展示类型
	 * @param type
	 */
	public void setType(String type){
		this.type=type;
		// A null type throws NullPointerException here; any value other than "1" or "2" falls
		// through to the answer layout.
		if(type.equals("1")){
			showQuestionList();
		}else if(type.equals("2")){
			showQuestionListWithUserinfo();
		}else{
			shoAnswerInfo();
		}
	}
}

/*
 * Shows one question-and-answer row: the constructor inflates the my_answer layout into this
 * LinearLayout and keeps references to its children. setData copies the text fields and a sex icon
 * from a QuestionBean. A tap on the question list area opens the QuestionInfo screen for the bean
 * last passed to setData. The show methods decide which of the top area and the list area are
 * visible, and cleanBackground sets both backgrounds to color 0.
 */
package com.mivenix.android.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.utils.StringUtils;

public class MyAnswerView extends LinearLayout implements View.OnClickListener {

	private Context context;
	private LinearLayout layout;
	private RelativeLayout toplayout;
	private EmojiText answer;
	private EmojiText question;
	private TextView time;
	private ImageView sex;
	
	/**
	 * Starts as an empty bean so onClick has an object to read even before setData runs; setData
	 * then replaces it by reference.
	 */
	private QuestionBean answerBean = new QuestionBean();
	
	public MyAnswerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		 LayoutInflater inflater = (LayoutInflater) context
		         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 inflater.inflate(R.layout.my_answer, this);
		 this.context = context;
		 toplayout = (RelativeLayout) findViewById(R.id.rl_question_top);
		 layout = (LinearLayout) findViewById(R.id.ll_question_questionlist);
		 answer = (EmojiText) findViewById(R.id.tv_question_answer);
		 // The answer text shares this listener, but its id is not one that onClick switches on,
		 // so a tap on it falls to the default case and does nothing.
		 answer.setOnClickListener(this);
		 question = (EmojiText) findViewById(R.id.tv_question_question);
		 time = (TextView) findViewById(R.id.tv_item_time);
		 sex = (ImageView) findViewById(R.id.iv_question_sex);
		 layout.setOnClickListener(this);
	}
	
	/**
	 * Each field is set only when the bean's value is non-null, so a null leaves the text or icon
	 * from the previous bean in place when the view is reused. A sex value of "1" picks the boy
	 * drawable; any other non-null value, such as "2", picks the girl drawable.
	 */
	public void setData(QuestionBean answerBean,boolean lock) {
		this.answerBean = answerBean;
		if (answerBean.getAnswer()!=null) {
			answer.setText(answerBean.getAnswer());
		}
		if (answerBean.getQuestion()!=null) {
			question.setText(answerBean.getQuestion());
		}
		if (answerBean.getTime()!=null) {
			time.setText(answerBean.getTime());
		}
		if (answerBean.getSex()!=null) {
			if (answerBean.getSex().equals("1")) {
				sex.setImageResource(R.drawable.boy);
			}else {
				sex.setImageResource(R.drawable.girl);
			}
		}
	}
	
	/**
	 * Hides the user header so only the question list area shows.
	 */
	private void showQuestionList() {		
		toplayout.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Shows both areas and gives the list area new params with zero margins, a width that matches
	 * the parent and a height that wraps its content.
	 */
	public void showQuestionListWithUserinfo() {		
		toplayout.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parames.setMargins(0,0, 0, 0);
		layout.setLayoutParams(parames);

		LinearLayout.LayoutParams parames1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin_parame = StringUtils.convertDipOrPx(15);
		parames1.setMargins(margin_parame, 0, margin_parame, 0);
		
	}
	
	/**
	 * Takes the same steps as showQuestionListWithUserinfo: both areas become visible and the list
	 * area's margins are reset to zero.
	 */
	public void shoAnswerInfo() {
		toplayout.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		parames.setMargins(0,0, 0, 0);
		layout.setLayoutParams(parames);

		LinearLayout.LayoutParams parames1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin_parame = StringUtils.convertDipOrPx(15);
		parames1.setMargins(margin_parame, 0, margin_parame, 0);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_question_questionlist:
			
			Intent in = new Intent(context,QuestionInfo.class);
			// The question id and the list position both come from the bean stored by setData, so
			// QuestionInfo receives this row's own values under the keys questionInfoId and
			// position.
			in.putExtra("questionInfoId",answerBean.getQuestionId());
			in.putExtra("position", answerBean.getPosition());
			context.startActivity(in);
			
			break;
		default:
			break;
		}

	}
	
	@SuppressLint("ResourceAsColor") public void cleanBackground() {

		// Color 0 is fully transparent in ARGB, so any background set by the layout is replaced by
		// transparency rather than by a resource color.
		toplayout.setBackgroundColor(0);
		layout.setBackgroundColor(0);

	}
	
}

/*
 * A custom LinearLayout that inflates the answer layout once in its constructor, fills it from a
 * QuestionBean in setData and rearranges its sections in setType. setType picks one of three
 * arrangements: the list only with the top hidden, the question with user info and the answer
 * section hidden, or the answer with user info and the question section hidden. setData and
 * setType work independently, so both are needed to fully set up a row. Tapping the head image
 * opens a profile screen, chosen by comparing the stored logged-in user id with the answerer's id.
 */
package com.mivenix.android.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class Answer extends LinearLayout implements View.OnClickListener {

	private ImageView headImage;
	private TextView nickName;
	private TextView time;
	private ContentTextView answer;
	private ImageView sex;

	private LinearLayout layout;
	private RelativeLayout toplayout;
	private RelativeLayout questionlayou;
	private RelativeLayout answerlayout;

	private ImageView master;
	private Context context;

	/**
	 * Starts as an empty bean so onClick has an object to read even before setData runs; setData
	 * replaces it with the caller's instance.
	 */
	private QuestionBean answerBean = new QuestionBean();

	private String type;

	public Answer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.answer, this);
		this.context = context;
		toplayout = (RelativeLayout) findViewById(R.id.rl_question_top);
		questionlayou = (RelativeLayout) findViewById(R.id.rl_question_question);
		answerlayout = (RelativeLayout) findViewById(R.id.rl_question_answer);
		layout = (LinearLayout) findViewById(R.id.ll_question_questionlist);
		answer = (ContentTextView) findViewById(R.id.tv_question_answer);
		// The answer text is registered as a click target, but onClick acts only on the head image
		// id, so taps here fall through the switch.
		answer.setOnClickListener(this);

		time = (TextView) findViewById(R.id.tv_item_time);
		nickName = (TextView) findViewById(R.id.tv_item_nickname);

		headImage = (ImageView) findViewById(R.id.iv_question_head);
		headImage.setOnClickListener(this);
		master = (ImageView) findViewById(R.id.iv_question_master);
		sex = (ImageView) findViewById(R.id.iv_question_sex);
	}

	/**
	 * Each field is written only when the bean value is non-null, so a reused view keeps the
	 * previous bean's text or image for any null field.
	 */
	public void setData(QuestionBean answerBean, boolean lock) {
		this.answerBean = answerBean;
		if (answerBean.getAnswer() != null) {
			answer.setText(answerBean.getAnswer());
		}
		if (answerBean.getNickName() != null) {
			nickName.setText(answerBean.getNickName());
		}
		if (answerBean.getTime() != null) {
			time.setText(answerBean.getTime());
		}
		if (answerBean.getHeadUrl() != null) {
			GlideImgLoadController.loadCircleFromUrl(context,
					answerBean.getHeadUrl(), headImage,
					R.drawable.ic_default_head_pic, false);
		}
		// The first literal selects the boy drawable; the second and any other non-null value
		// select the girl drawable, while a null sex leaves the icon as it was.
		if (answerBean.getSex() != null) {
			if (answerBean.getSex().equals("男")) {
				sex.setImageResource(R.drawable.boy);
			} else if (answerBean.getSex().equals("女")) {
				sex.setImageResource(R.drawable.girl);
			} else {
				sex.setImageResource(R.drawable.girl);
			}
		}

	}

	private void showQuestionList() {
		toplayout.setVisibility(View.GONE);
		layout.setVisibility(View.VISIBLE);
	}

	public void showQuestionListWithUserinfo() {
		toplayout.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);

		// New params on each call replace whatever margins the list had, so switching between
		// types never adds margins on top of old ones.
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(lp);

		answerlayout.setVisibility(View.GONE);
		LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 15 is passed through StringUtils.convertDipOrPx and applied as left and right margin,
		// insetting the question section while the answer section is hidden.
		int margins = StringUtils.convertDipOrPx(15);
		lp2.setMargins(margins, 0, margins, 0);
		questionlayou.setLayoutParams(lp2);
	}

	public void shoAnswerInfo() {
		toplayout.setVisibility(View.VISIBLE);
		layout.setVisibility(View.VISIBLE);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 0, 0);
		layout.setLayoutParams(lp);

		questionlayou.setVisibility(View.GONE);
		LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		int margins = StringUtils.convertDipOrPx(15);
		lp2.setMargins(margins, 0, margins, 0);
		answerlayout.setLayoutParams(lp2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_question_head:
			// The logged-in user's id from shared preferences must be non-null here; equal ids
			// open the user's own dynamic page, other ids the other person's page.
			if (SharePerferncesUtil.getInstance().getUserInfo().getUserId()
					.equals(answerBean.getAnswer_userId())) {
				UIHelper.ShowMyDynamic(context, answerBean.getAnswer_userId());
			} else {
				UIHelper.ShowPersionPage(context,
						answerBean.getAnswer_userId());
			}
			break;
		}
	}

	@SuppressLint("ResourceAsColor")
	public void cleanBackground() {
		// Colour 0 is fully transparent, clearing the backgrounds of the top and list sections.
		toplayout.setBackgroundColor(0);
		layout.setBackgroundColor(0);
	}

	public void setType(String type) {
		this.type = type;
		// type must not be null: "1" shows only the list, "2" the question with user info, and any
		// other value the answer with user info.
		if (type.equals("1")) {
			showQuestionList();
		} else if (type.equals("2")) {
			showQuestionListWithUserinfo();
		} else {
			shoAnswerInfo();
		}
	}

}

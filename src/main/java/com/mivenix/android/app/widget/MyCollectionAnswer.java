/*
 * Row for a collected answer. It inflates the my_answer layout; setData fills the avatar, relative
 * time, nickname and content from a MyCollectionBean and stores the answer id as the tag of the ly
 * container. A tap on that container opens AnswerInfo with the stored id, so setData must run
 * before any tap.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.AnswerInfo;
import com.mivenix.android.app.beans.MyCollectionBean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;

public class MyCollectionAnswer extends LinearLayout implements View.OnClickListener {
	
	private Context context;
	
	private TextView nickname;
	private TextView time;
	private ImageView head;
	private ContentTextView content;
	private LinearLayout ly;

	public MyCollectionAnswer(Context context) {
		super(context);
		 LayoutInflater inflater = (LayoutInflater) context
		         .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 inflater.inflate(R.layout.my_answer, this);
		 this.context = context;
		 initViews();
	}

	private void initViews() {
		ly = (LinearLayout) findViewById(R.id.ly);
		ly.setOnClickListener(this);
		head = (ImageView) findViewById(R.id.my_answer_head);
		nickname = (TextView) findViewById(R.id.my_answer_nickname);
		time = (TextView) findViewById(R.id.my_answer_time);
		content = (ContentTextView) findViewById(R.id.my_answer_content);
	}
	
	public void setData(MyCollectionBean answerBean,boolean lock) {
		// onClick reads this tag back with a cast to String, so the value stored here must be a
		// String or null.
		ly.setTag(answerBean.getAnswer_id());
		// The avatar is loaded as a circle, with ic_default_head_pic passed to the loader.
		GlideImgLoadController.loadCircleFromUrl(context, answerBean.getAnswer_head(), head, R.drawable.ic_default_head_pic, false);
		time.setText(DataUtils.getDateDiff(answerBean.getAnswer_time()));
		nickname.setText(answerBean.getAnswer_nickname());
		content.setText(answerBean.getAnswer_content());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly:
			
			Intent in = new Intent(context, AnswerInfo.class);
			in.putExtra("AnswerInfoId", (String)v.getTag());
			context.startActivity(in);
			
			break;
		default:
			break;
		}
	}
	
}

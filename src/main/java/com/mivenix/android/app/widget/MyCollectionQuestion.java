/*
 * Shows one collected question as a list row with avatar, nickname, relative time and content. The
 * constructor inflates the row layout into this view and looks up its children once; setData fills
 * them from a MyCollectionBean; a tap on the row opens QuestionInfo for that question. The
 * question id travels through the clickable layout's tag, so setData must run before the row is
 * tapped or the extra sent is null.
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
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.beans.MyCollectionBean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;

public class MyCollectionQuestion extends LinearLayout implements View
		.OnClickListener {

	private LinearLayout ly;
	private ImageView head;
	private TextView nickname;
	private TextView time;
	private ContentTextView content;
	/**
	 * Kept from the constructor and used both for loading the avatar and for starting the detail
	 * activity.
	 */
	private Context context;

	public MyCollectionQuestion(Context context) {

		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.my_question, this);
		this.context = context;
		initViews();
	}

	private void initViews() {
		ly = ((LinearLayout) findViewById(R.id.ly));
		ly.setOnClickListener(this);

		head = ((ImageView) findViewById(R.id.my_question_head));
		nickname = ((TextView) findViewById(R.id.my_question_nickname));
		time = ((TextView) findViewById(R.id.my_question_time));
		content = ((ContentTextView) findViewById(R.id.my_question_content));

	}

	/**
	 * The lock flag is not read here. The avatar is loaded as a circle, with the default head
	 * drawable as placeholder.
	 */
	public void setData(MyCollectionBean questionBean, boolean lock) {
		// onClick casts this tag back to String, so whatever getQuestion_id returns must be a
		// String.
		ly.setTag(questionBean.getQuestion_id());
		GlideImgLoadController.loadCircleFromUrl(context, questionBean
						.getQuestion_head(), head, R.drawable.ic_default_head_pic,
				false);
		time.setText(DataUtils.getDateDiff(questionBean.getQuestion_time()));
		nickname.setText(questionBean.getQuestion_nickname());
		content.setText(questionBean.getQuestion_content());
	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
			case R.id.ly:
				in = new Intent(context, QuestionInfo.class);
				// The id comes from the tapped view's tag, not from a field, so one listener
				// serves whatever question was last bound.
				in.putExtra("questionInfoId", (String) v.getTag());
				context.startActivity(in);
				break;
		}
	}
}

/*
 * A title bar inflated from base_messege_bar, with setters for its title, an icon and an
 * unread-count badge.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;

public class BaseMessageBar extends RelativeLayout {

	private TextView titleTextView;
	private TextView msgCount;
	private ImageView rightImageView;

	public BaseMessageBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.base_messege_bar, this);
		titleTextView = (TextView) findViewById(R.id.pingweixiaozhu);
		msgCount = (TextView) findViewById(R.id.msg_count);
		rightImageView = (ImageView) findViewById(R.id.left_icon);
	}

	public void setLeftImgRes(int id) {
		rightImageView.setImageResource(id);
	}

	public void setTitle(int id) {
		titleTextView.setText(id);
	}

	public void setTitle(String str) {
		titleTextView.setText(str);
	}

	/**
	 * Counts of zero or less leave the badge untouched; 10 or more also switch its background to
	 * count_point_more, so 12 gives that background and the text "12".
	 */
	public void setMsgCount(int counts) {
		if (counts > 0) {
			if (counts >= 10) {
				msgCount.setBackgroundResource(R.drawable.count_point_more);
			}
			msgCount.setText("" + counts);
		}

	}
}

/*
 * Inflates a web-page title bar into this RelativeLayout and exposes its title and a right-side
 * label. The constructor finds the views before it calls setCity, which needs rightTextView to be
 * assigned already. hideCity and showCity switch that label's visibility without changing its
 * text.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;

public class WebTopBar extends RelativeLayout {
	private View back;
	private TextView rightTextView;
	private TextView titleTextView;

	public WebTopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.web_topbar, this);
		titleTextView = (TextView) findViewById(R.id.web_topbar_title);
		back = (View) findViewById(R.id.web_topbar_back);
		rightTextView = (TextView) findViewById(R.id.web_topbar_select);
		setCity();
	}
	public void setTitle(String title) {
		titleTextView.setText(title);
	}
	public void setCity(){
		rightTextView.setText("ss");
	}
	
	/**
	 * GONE also removes the label's space from the layout.
	 */
	public void hideCity(){
		rightTextView.setVisibility(View.GONE);
	}
	public void showCity(){
		rightTextView.setVisibility(View.VISIBLE);
	}
	
}

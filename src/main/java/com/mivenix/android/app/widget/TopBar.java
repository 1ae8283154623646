/*
 * Wraps an inflated title-bar layout in a RelativeLayout and keeps references to its back area,
 * left logo, right image, title text and right text button. The setters change images, text and
 * click handling, and setVisi chooses which pieces appear; every setter relies on the constructor
 * having already found its view.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;

public class TopBar extends RelativeLayout {
	private View backImageView;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private EmojTextView titleTextView;
	private TextView button;
	public TopBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's views as children here, which is
		// why the findViewById calls below can find them.
		mInflater.inflate(R.layout.topbar, this);
		titleTextView = (EmojTextView) findViewById(R.id.tv_topbar_title);
		titleTextView.setTextColor(getResources().getColor(R.color.white));
		backImageView = (View) findViewById(R.id.iv_topbar_back);
		leftImageView = (ImageView) findViewById(R.id.iv_topbar_logo);
		rightImageView = (ImageView) findViewById(R.id.iv_topbar_rightimage);
		button=(TextView)findViewById(R.id.bt_topbar_rightbutton);
	}
	public void setBackIamgeressourse(int id)
	{
		// The back area is a plain View that contains its image, so the image is looked up by id
		// inside it instead of being kept in a field.
		ImageView im=(ImageView)backImageView.findViewById(R.id.topbar_im);
		im.setImageResource(id);
	}
	public void setleftIamgeressourse(int id)
	{
	
		leftImageView.setImageResource(id);
	}
	
	public void setRightImageressourse(int id)
	{
		rightImageView.setImageResource(id);
	}
	public void setRightBtnBgressourse(int id)
	{
		// Clearing the text first leaves the background drawable as the button's only visible
		// content.
		button.setText("");
		button.setBackgroundResource(id);
	}
	public void setBackBtnOnClickListener(OnClickListener l) {
		if (backImageView != null) {
			backImageView.setOnClickListener(l);
		}
	}
	public void setButtonText(String buttontext){
		button.setText(buttontext);
	}
	public void setTitle(String title) {
		titleTextView.setText(title);
	}
	
	/**
	 * Each flag controls one view: true shows it, and false sets it to GONE so it gives up its
	 * layout space. For example, setVisi(true, false, false, true, false, true) leaves only the
	 * back area, title and right button visible.
	 */
	public void setVisi(boolean back,boolean leftimage,boolean radiolayout,boolean title,boolean rigt,boolean buttonshow)
	{
		if(back){
			backImageView.setVisibility(View.VISIBLE);
		}else{
			backImageView.setVisibility(View.GONE);
		}
		if(leftimage){
			leftImageView.setVisibility(View.VISIBLE);
		}else{
			leftImageView.setVisibility(View.GONE);
		}
		if(title){
			titleTextView.setVisibility(View.VISIBLE);
		}else{
			titleTextView.setVisibility(View.GONE);
		}
		if(rigt){
			rightImageView.setVisibility(View.VISIBLE);
		}else{
			rightImageView.setVisibility(View.GONE);
		}
		if(buttonshow){
			button.setVisibility(View.VISIBLE);	
		}
		else
		{
			button.setVisibility(View.GONE);	
		}
	}
}

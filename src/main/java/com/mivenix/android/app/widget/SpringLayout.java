/*
 * A RelativeLayout that drops its children in from above and hides them by sliding them back up.
 * openView makes it visible and moves each child from its top margin above its place to 50 px
 * below it, after which the child snaps back to its laid-out place. closeView slides each child up
 * by its top margin, holds the final frame, and sets the layout GONE when an animation ends.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

/**
 * 弹出布局
 * 
 *
 */
public class SpringLayout extends RelativeLayout implements
		Animation.AnimationListener {

	/** 是否已经初始化 */
	private boolean isOnce = true;

	public SpringLayout(Context context) {
		super(context);
		init();
	}

	public SpringLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The bottom padding grows by 100 px only on the first measure, so repeated measures do
		// not add it again.
		if (isOnce) {
			setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
					getPaddingBottom() + 100);
			isOnce = false;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// ----------------------------------外部接口----------------------------

	/***
	 * 显示一个view
	 */
	public void openView() {
		this.setVisibility(VISIBLE);
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams ll = (LayoutParams) getChildAt(i).getLayoutParams();
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					0, -ll.topMargin, 50);
			DecelerateInterpolator accelerateInterpolator = new DecelerateInterpolator();
			translateAnimation.setInterpolator(accelerateInterpolator);
			translateAnimation.setDuration(300);
			getChildAt(i).startAnimation(translateAnimation);
		}
	}

	/***
	 * 隐藏一个view
	 */
	public void closeView() {
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams ll = (LayoutParams) getChildAt(i).getLayoutParams();
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					0, 0, -ll.topMargin);
			translateAnimation.setDuration(300);
			// Fill-after keeps the children at the raised position until openView starts new
			// animations that replace these.
			translateAnimation.setFillAfter(true);
			translateAnimation.setAnimationListener(this);
			getChildAt(i).startAnimation(translateAnimation);
		}
	}

	// ----------------------------------监听---------------------------

	// -----------------------Animation------------
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Runs once for each child animation started by closeView, so each end sets GONE again.
		this.setVisibility(GONE);
	}

}

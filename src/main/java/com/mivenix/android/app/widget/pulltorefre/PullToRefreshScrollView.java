/*
 * Wraps a ScrollView in the pull container. A pull down is ready at scroll 0, and a pull up once
 * the single child is scrolled to its bottom.
 */
package com.mivenix.android.app.widget.pulltorefre;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 包住 ScrollView 的下拉刷新容器；内容由调用方 getRefreshableView().addView(...) 放入。
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View child = mRefreshableView.getChildAt(0);
		// Example: a 1500 px child in a 1000 px view is ready at scrollY 500 or more; a child
		// shorter than the view gives a negative limit, so it is always ready.
		return child != null && mRefreshableView.getScrollY() >= child.getHeight() - mRefreshableView.getHeight();
	}
}

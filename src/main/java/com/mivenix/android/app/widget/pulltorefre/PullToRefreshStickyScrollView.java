/*
 * Adapts a StickyScrollView to PullToRefreshBase, which builds it through createRefreshableView
 * and then asks the two readiness checks whether a pull-down or pull-up gesture may start on the
 * wrapped view.
 */
package com.mivenix.android.app.widget.pulltorefre;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mivenix.android.app.widget.StickyScrollView;

public class PullToRefreshStickyScrollView extends PullToRefreshBase<StickyScrollView> {

	public PullToRefreshStickyScrollView(Context context) {
		this(context, null);
	}

	public PullToRefreshStickyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshStickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected StickyScrollView createRefreshableView(Context context, AttributeSet attrs) {
		StickyScrollView scrollView = new StickyScrollView(context, attrs);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		// A pull-down may start only when the scroll view sits at its very top, so any scroll
		// offset above zero lets the view scroll normally instead.
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// A pull-up may start once the scroll offset reaches the child's height minus this
			// view's height; for a 1500 px child in a 600 px view that means scrollY >= 900, and
			// with no child the pull-up is never offered.
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		return false;
	}

}

/*
 * On every layout it collects the descendants tagged "sticky", without searching inside a tagged
 * view. On every scroll it picks the last one whose top has scrolled to or above the viewport top.
 * dispatchDraw then draws that view a second time at the current scroll offset so it looks pinned.
 * The real view keeps its place and its touch handling; the pinned copy is drawing only.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * ScrollView 中 tag 为 "sticky" 的子视图滚出顶部后，在顶部接着画出来（吸顶）。
 */
public class StickyScrollView extends ScrollView {

	public static final String STICKY_TAG = "sticky";

	private final List<View> mStickyViews = new ArrayList<View>();
	private View mCurrentSticky;

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The list is rebuilt on every layout so views that were added, removed or retagged are
		// picked up.
		mStickyViews.clear();
		if (getChildCount() > 0) {
			findStickyViews(getChildAt(0));
		}
		updateSticky();
	}

	private void findStickyViews(View view) {
		if (STICKY_TAG.equals(view.getTag())) {
			mStickyViews.add(view);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				findStickyViews(group.getChildAt(i));
			}
		}
	}

	/** 在内容中的纵向位置 */
	private int topInContent(View view) {
		int top = view.getTop();
		// Sums the tops of all ancestors up to the content child. For example, a view at top 10
		// inside a group at top 300 gives 310 plus the content child's top.
		for (View p = (View) view.getParent(); p != getChildAt(0) && p != null; p = (View) p.getParent()) {
			top += p.getTop();
		}
		return top + getChildAt(0).getTop();
	}

	private void updateSticky() {
		View sticky = null;
		// The list is in depth-first tree order, and the last match wins, so the lowest header
		// that has scrolled past replaces earlier ones. Invisible or gone views are skipped.
		for (View view : mStickyViews) {
			if (view.getVisibility() == VISIBLE && topInContent(view) <= getScrollY()) {
				sticky = view;
			}
		}
		if (sticky != mCurrentSticky) {
			mCurrentSticky = sticky;
			// A redraw is requested only when the chosen view changes.
			invalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateSticky();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mCurrentSticky != null) {
			canvas.save();
			// Translating by getScrollY places the copy at the visible top, and the clip keeps it
			// to the view's own bounds.
			canvas.translate(mCurrentSticky.getLeft() + getPaddingLeft(), getScrollY());
			canvas.clipRect(0, 0, mCurrentSticky.getWidth(), mCurrentSticky.getHeight());
			mCurrentSticky.draw(canvas);
			canvas.restore();
		}
	}
}

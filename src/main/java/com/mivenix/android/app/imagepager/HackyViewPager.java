/*
 * Behaves as a plain ViewPager, except that touch interception cannot throw.
 */
package com.mivenix.android.app.imagepager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 多点触控时 ViewPager 的 onInterceptTouchEvent 偶尔抛 IllegalArgumentException（pointerIndex out of range），
 * 这里吞掉该异常，当作不拦截。
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Not intercepting leaves the gesture to the child view, so a bad pointer index costs
			// one intercept instead of breaking touch dispatch.
			return false;
		}
	}
}

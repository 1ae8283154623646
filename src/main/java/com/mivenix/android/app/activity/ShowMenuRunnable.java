/*
 * Runnable that makes the URL_show bottom drawer visible and toggles it open, but only when the
 * drawer is GONE. Calls while it is already visible do nothing.
 */
package com.mivenix.android.app.activity;

import android.view.View;

/**
 * 网页调用 showMenu：显示并拉开 URL_show 的底部菜单
 */
class ShowMenuRunnable implements Runnable {

	private final URL_show activity;

	ShowMenuRunnable(URL_show activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.drawer.getVisibility() == View.GONE) {
			activity.drawer.setVisibility(View.VISIBLE);
			activity.drawer.animateToggle();
		}
	}
}

/*
 * Exposes Scroller.getCurrVelocity, marked as an API level 14 call, through a static helper.
 */
package com.mivenix.android.app.widget.waterfall;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {
	@TargetApi(14)
	public static float getCurrVelocity(Scroller scroller) {
		return scroller.getCurrVelocity();
	}
}

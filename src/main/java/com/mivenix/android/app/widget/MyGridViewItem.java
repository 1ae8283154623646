/*
 * Wraps the grid cell layout in a square sized to a third of the window width less 32dp.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.WindowUtils;

public class MyGridViewItem extends LinearLayout {

	private Context context;

	public MyGridViewItem(Context context) {
		super(context);
		this.context = context;
		// Inflated with a null parent, so the root's own layout params are dropped and replaced by
		// the square ones from setHW.
		View v = LayoutInflater.from(context).inflate(R.layout.item_grid_mine, null);
		setHW(v);
	}

	public void setHW(View v) {
		// At 1080px and 3x density, w = (1080 - 96) / 3 = 328px. Each call to setHW adds another
		// child.
		int w = (WindowUtils.getWindowWidth(context) - WindowUtils.dip2px(getContext(), 32)) / 3;
		addView(v, new LayoutParams(w, w));
	}
}

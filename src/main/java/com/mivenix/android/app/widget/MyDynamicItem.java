/*
 * Wraps a single center-cropped ImageView in a layout sized for a three-column grid; callers fill
 * the image through getImage.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.android.app.utils.WindowUtils;

public class MyDynamicItem extends LinearLayout {

	private Context context;

	private ImageView image;

	public MyDynamicItem(Context context) {
		super(context);
		this.context = context;
		image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		setHW(image);
	}

	public ImageView getImage() {
		return image;

	}


	/**
	 * Width is (window width minus 40dp)/3 and height is (window width minus 56dp)/3, so the cell
	 * is slightly wider than tall: at 1080px and 3x density that is 320 by 304 px. Each call adds
	 * another child.
	 */
	public void setHW(View v) {

		addView(v, new LayoutParams((WindowUtils.getWindowWidth(context) - WindowUtils.dip2px
				(context, 40)) / 3, ((WindowUtils.getWindowWidth(context) - WindowUtils.dip2px
				(context, 56)) / 3)));
	}
}

/*
 * Adds nothing to BitmapImageViewTarget; all behaviour is inherited.
 */
package com.mivenix.android.app.utils;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 的 Bitmap 目标：直接把位图设给 ImageView，不做淡入。
 */
public class MyBitmapImageViewTarget extends BitmapImageViewTarget {

	public MyBitmapImageViewTarget(ImageView view) {
		super(view);
	}
}

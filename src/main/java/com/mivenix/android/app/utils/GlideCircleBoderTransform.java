/*
 * Reuses GlideCircleTransform.circleCrop with a white stroke whose width is fixed at construction
 * from the screen density.
 */
package com.mivenix.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 变换：圆形头像外加一圈 2dp 的白边。
 */
public class GlideCircleBoderTransform extends BitmapTransformation {

	private final float mBorderWidth;

	public GlideCircleBoderTransform(Context context) {
		super(context);
		// 2 dp in pixels; for example, density 3 gives 6 px.
		mBorderWidth = 2 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return GlideCircleTransform.circleCrop(pool, toTransform, mBorderWidth, Color.WHITE);
	}

	@Override
	public String getId() {
		// The width is part of the id, so screens with different densities get separate Glide
		// cache entries.
		return getClass().getName() + mBorderWidth;
	}
}

/*
 * Loads a local image path into the view with Glide, showing pl_1 while it loads and cropping the
 * image to fill the view.
 */
package com.mivenix.android.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.imageselector.ImageLoader;

/**
 * 图片选择器用 Glide 显示本地图片。
 */
public class GlideSelectLoader implements ImageLoader {

	@Override
	public void displayImage(Context context, String imagePath, ImageView imageView) {
		Glide.with(context).load(imagePath).placeholder(R.drawable.pl_1).centerCrop().into(imageView);
	}
}

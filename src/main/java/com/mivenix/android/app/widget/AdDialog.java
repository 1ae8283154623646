/*
 * Shows a full-screen translucent dialog whose only content is an ImageView. show(url) starts a
 * Glide load into that view and shows the dialog straight away, so the picture appears when
 * loading finishes. Tapping the image dismisses the dialog.
 */
package com.mivenix.android.app.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 广告弹窗：透明背景上整屏居中显示广告图片，点一下关闭。
 */
public class AdDialog extends Dialog {

	private final Activity mActivity;
	private final ImageView mImageView;

	public AdDialog(Activity activity) {
		super(activity, android.R.style.Theme_Translucent_NoTitleBar);
		mActivity = activity;
		mImageView = new ImageView(activity);
		mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(mImageView);
	}

	/** 加载 url 指向的广告图并弹出 */
	public void show(String url) {
		// Glide.with(mActivity) binds the load to that activity's lifecycle. The plain show() is
		// still callable and shows an empty image.
		Glide.with(mActivity).load(url).into(mImageView);
		show();
	}
}

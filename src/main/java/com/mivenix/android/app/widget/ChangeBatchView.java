/*
 * A compound view inflated from its own layout. Tapping its text child spins the image child once
 * with a rotation animation and then calls the refresh listener, if one has been set. Both
 * constructors run the same inflation, so the child views and the click hookup exist however the
 * view is created.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;

/**
 * 换一批 控件
 * 
 */
public class ChangeBatchView extends LinearLayout implements View.OnClickListener {
	private ImageView imageView;

	public ChangeBatchView(Context context) {
		super(context);
		init();
	}

	public ChangeBatchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		View.inflate(getContext(), R.layout.view_change_batch, this);
		imageView = (ImageView) findViewById(R.id.view_change_batch_image_roat);
		findViewById(R.id.view_change_batch_text_change).setOnClickListener(
				this);
	}

	private OnRefreshListener onRefreshListener;

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public void onClick(View v) {
		// A fresh animation is loaded on each tap, and starting it replaces any spin still running
		// on the image.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				getContext(), R.anim.ratate_360);
		imageView.startAnimation(hyperspaceJumpAnimation);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}

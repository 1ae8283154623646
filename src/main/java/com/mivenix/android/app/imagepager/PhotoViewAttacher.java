/*
 * Feeds every touch on the image into a GestureDetector that reports back to this object. Because
 * onDown claims the press, the detector later calls onSingleTapUp, which passes the tap to the
 * listener if one is set.
 */
package com.mivenix.android.app.imagepager;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 挂在 ImageView 上识别单击，回调 OnViewTapListener（点击位置为视图内坐标）。
 */
public class PhotoViewAttacher extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	private final ImageView mImageView;
	private final GestureDetector mGestureDetector;
	private OnViewTapListener mViewTapListener;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		mGestureDetector = new GestureDetector(imageView.getContext(), this);
		// This replaces any touch listener already on the view, and a later setOnTouchListener
		// call on the view would in turn stop tap detection.
		imageView.setOnTouchListener(this);
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		mViewTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// 接下按下事件，后续的抬起才会送到这里
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (mViewTapListener != null) {
			mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
			return true;
		}
		// With no listener set, the tap is left unconsumed.
		return false;
	}
}

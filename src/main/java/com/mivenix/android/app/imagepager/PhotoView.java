/*
 * The constructor creates a PhotoViewAttacher, which installs itself as this view's touch
 * listener; setOnViewTapListener only passes the listener on to that attacher.
 */
package com.mivenix.android.app.imagepager;

import android.content.Context;
import android.widget.ImageView;

/**
 * 大图浏览页的图片：单击通过 OnViewTapListener 通知。
 */
public class PhotoView extends ImageView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		super(context);
		mAttacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}
}

/*
 * Renders each DynamicBean as one square ImageView in a grid and hands its image URL to the shared
 * BitmapAsyncLoad, which fills the view. Cells are built once and recycled, so only the bitmap
 * request changes per position.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.utils.BitmapAsyncLoad;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.List;

/**
 * 热门动态：每条动态一张方形图片（HotFragment 把动态的图片放在 headString）
 */
public class HotFeedAdapter extends SuperAdapter<DynamicBean> {

	private BitmapAsyncLoad bitmapLoad;

	public HotFeedAdapter(Context context, List<DynamicBean> datas, BitmapAsyncLoad bitmapLoad) {
		super(context, datas);
		this.bitmapLoad = bitmapLoad;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because every recycled view this adapter returns is the bare ImageView
		// created below.
		ImageView image = (ImageView) convertView;
		if (image == null) {
			image = new ImageView(context);
			// Fits three equal cells across the window after subtracting 48 dip. For example, with
			// a 1080 px width and dip2px returning 144, length = (1080 - 144) / 3 = 312, and the
			// integer division drops any remainder.
			int length = (WindowUtils.getWindowWidth(context) - WindowUtils.dip2px(context, 48)) / 3;
			image.setLayoutParams(new AbsListView.LayoutParams(length, length));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		bitmapLoad.loadBitmap(datas.get(position).getHeadString(), image);
		return image;
	}
}

/*
 * Starts the picture selection activity for a result. From the config it passes only the number of
 * paths already selected. Callers recognise the reply in onActivityResult by IMAGE_REQUEST_CODE.
 */
package com.mivenix.android.app.widget.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.mivenix.android.app.activity.SelectPictureActivity;

/**
 * 打开应用自己的多图选择页 SelectPictureActivity。
 * 结果以请求码 IMAGE_REQUEST_CODE、结果码 SelectPictureActivity.SELECT_PICTURE_RESULT_CODE 返回，
 * 新选的路径在 "data"（SelectPictureActivity.Extra_Data）里。
 */
public class ImageSelector {

	/**
	 * Request code given to startActivityForResult, which callers compare in onActivityResult.
	 */
	public static final int IMAGE_REQUEST_CODE = 1;

	private static ImageSelector instance;

	public static ImageSelector getInstance() {
		if (instance == null) {
			instance = new ImageSelector();
		}
		return instance;
	}

	public void open(Activity activity, ImageConfig config) {
		Intent intent = new Intent(activity, SelectPictureActivity.class);
		// 已选的张数，选择页据此显示计数
		intent.putExtra(SelectPictureActivity.SELECT_PICTURE_HAS_PICTURES,
				config.getPathList() == null ? 0 : config.getPathList().size());
		activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
	}
}

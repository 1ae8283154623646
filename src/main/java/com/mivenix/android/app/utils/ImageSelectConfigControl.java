/*
 * Builds the image-picker configuration: GlideSelectLoader loads the images, the toolbar and title
 * use R.color.gray, and both title texts use white. Multi-select allows up to 9 images, a camera
 * entry is shown, mPaths are passed as the path list, and new photos go under
 * FileUtils.getImageDir().
 */
package com.mivenix.android.app.utils;

import android.content.Context;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.imageselector.ImageConfig;

import java.util.ArrayList;

/**
 * 图片选择器的配置控制类
 */
public class ImageSelectConfigControl {

	public static ImageConfig getMultiSelectConfig(Context context,
			ArrayList<String> mPaths) {
		ImageConfig imageConfig = new ImageConfig.Builder(
				new GlideSelectLoader())
				.steepToolBarColor(context.getResources().getColor(R.color.gray))
				.titleBgColor(context.getResources().getColor(R.color.gray))
				.titleSubmitTextColor(
						context.getResources().getColor(R.color.white))
				.titleTextColor(context.getResources().getColor(R.color.white))
				.mutiSelect().mutiSelectMaxSize(9).showCamera().pathList(mPaths)
				.filePath(FileUtils.getImageDir()).build();
		return imageConfig;
	}
}

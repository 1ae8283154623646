package com.mivenix.android.app.widget.imageselector;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载接口
 */
public interface ImageLoader extends Serializable {

	/**
	 * load image
	 *
	 * @param context   componentContext
	 * @param imagePath 图片本地路径
	 * @param imageView ImageView
	 */
	void displayImage(Context context, String imagePath, ImageView imageView);

}

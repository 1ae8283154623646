/*
 * Holds the image picker settings, which are filled in through the nested Builder. Every Builder
 * call writes straight into the single ImageConfig it created, and build returns that same object.
 * So calling build twice gives one instance, and Builder calls made after build still change it.
 * Only pathList is read back here.
 */
package com.mivenix.android.app.widget.imageselector;

import java.util.ArrayList;

/**
 * 图片选择器的配置，由 Builder 生成。
 */
public class ImageConfig {

	private ImageLoader loader;
	private int steepToolBarColor;
	private int titleBgColor;
	private int titleSubmitTextColor;
	private int titleTextColor;
	private boolean mutiSelect;
	/**
	 * Defaults to 1, so the picker stays single-image until mutiSelectMaxSize raises it.
	 */
	private int maxSize = 1;
	private boolean showCamera;
	/** 已选中的图片路径 */
	private ArrayList<String> pathList = new ArrayList<String>();
	/** 拍照保存目录 */
	private String filePath;

	public ArrayList<String> getPathList() {
		return pathList;
	}

	public static class Builder {
		private final ImageConfig config = new ImageConfig();

		public Builder(ImageLoader loader) {
			config.loader = loader;
		}

		public Builder steepToolBarColor(int color) {
			config.steepToolBarColor = color;
			return this;
		}

		public Builder titleBgColor(int color) {
			config.titleBgColor = color;
			return this;
		}

		public Builder titleSubmitTextColor(int color) {
			config.titleSubmitTextColor = color;
			return this;
		}

		public Builder titleTextColor(int color) {
			config.titleTextColor = color;
			return this;
		}

		public Builder mutiSelect() {
			config.mutiSelect = true;
			return this;
		}

		public Builder mutiSelectMaxSize(int maxSize) {
			config.maxSize = maxSize;
			return this;
		}

		public Builder showCamera() {
			config.showCamera = true;
			return this;
		}

		/**
		 * Keeps the caller's list itself rather than a copy; passing null replaces the empty
		 * default with null.
		 */
		public Builder pathList(ArrayList<String> pathList) {
			config.pathList = pathList;
			return this;
		}

		public Builder filePath(String filePath) {
			config.filePath = filePath;
			return this;
		}

		public ImageConfig build() {
			return config;
		}
	}
}

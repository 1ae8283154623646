/*
 * imagePath has no setter or constructor argument here, so it stays null unless written directly;
 * only selected changes.
 */
package com.mivenix.android.app.beans;

/**
 * 预览已选图片的一项：图片路径和是否为当前选中
 */
public class PreviewSelectedImagesBean {
	private String imagePath;
	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}

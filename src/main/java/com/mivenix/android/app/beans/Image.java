/*
 * Pairs a local file path with the form field name for one upload part; both are fixed by the
 * constructor.
 */
package com.mivenix.android.app.beans;

/**
 * 上传用的一张图片：本地文件路径和表单字段名，类型按图片(jpeg)
 */
public class Image {
	private String fileName;
	private String formName;
	/**
	 * No setter exists, so every instance reports image/jpeg whatever the file actually holds.
	 */
	private String contentType = "image/jpeg";

	public Image(String fileName, String formName) {
		this.fileName = fileName;
		this.formName = formName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFormName() {
		return formName;
	}

	public String getContentType() {
		return contentType;
	}
}

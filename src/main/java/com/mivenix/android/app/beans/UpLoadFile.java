/*
 * Pairs a local file with the multipart form field name it is sent under; both are fixed at
 * construction.
 */
package com.mivenix.android.app.beans;

import java.io.File;

/**
 * 要上传的文件及其表单字段名（如 "files[0]"）
 */
public class UpLoadFile {

	private File file;
	private String formName;

	public UpLoadFile(File file, String formName) {
		this.file = file;
		this.formName = formName;
	}

	public File getFile() {
		return file;
	}

	public String getFormName() {
		return formName;
	}
}

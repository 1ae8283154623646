/*
 * Only setters exist, so values are written through this class but it offers no getter to read
 * them back.
 */
package com.mivenix.android.app.beans;

/**
 * 广告：id、图片、描述、标题和跳转地址
 */
public class Advertisement {
	private String id;
	private String imageurl;
	private String desc;
	private String title;
	private String redirectUrl;

	public void setId(String id) {
		this.id = id;
	}

	public void setImageurl(String imageurl) {
		this.imageurl = imageurl;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}
}

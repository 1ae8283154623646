/*
 * Holds two privacy switches as plain booleans with getters and setters; both start false, which
 * the getter comments read as visible only to oneself.
 */
package com.mivenix.android.app.beans;

public class PrivacyBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private boolean dynamicAllpeople;

	private boolean atAllpeople;

	/**
	 * 搭配动态 是否可见： true: 所有人可见；false 仅自己可见
	 */
	public boolean isDynamicAllpeople() {
		return dynamicAllpeople;
	}

	public void setDynamicAllpeople(boolean dynamicAllpeople) {
		this.dynamicAllpeople = dynamicAllpeople;
	}

	/**
	 * @ 所有人 是否可见：true: 所有人可见；false 仅自己可见
	 */
	public boolean isAtAllpeople() {
		return atAllpeople;
	}

	public void setAtAllpeople(boolean atAllpeople) {
		this.atAllpeople = atAllpeople;
	}

}

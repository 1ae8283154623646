/*
 * Holds one address-book friend for the indexed list. Every value is a plain string set by
 * callers. The pinyin and its index letter are computed elsewhere and only stored here, with no
 * check that the letter matches the pinyin.
 */
package com.mivenix.android.app.contacts;

/**
 * 通讯录里的一位好友：头像、用户id、友盟IM id、昵称及其拼音和首字母（非A-Z为#）
 */
public class ContactsBean {
	private String url;
	private String id;
	private String umengUserId;
	private String name;
	private String pinYin;
	private String firstPinYin;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUmengUserId() {
		return umengUserId;
	}

	public void setUmengUserId(String umengUserId) {
		this.umengUserId = umengUserId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getFirstPinYin() {
		return firstPinYin;
	}

	public void setFirstPinYin(String firstPinYin) {
		this.firstPinYin = firstPinYin;
	}
}

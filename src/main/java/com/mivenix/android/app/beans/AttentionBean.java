/*
 * Plain mutable holder with a getter and a setter per field; every field stays null until set.
 */
package com.mivenix.android.app.beans;

/**
 * 关注/粉丝列表的一项：头像、用户id、昵称
 */
public class AttentionBean {
	private String url;
	private String id;
	private String nickname;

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

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}

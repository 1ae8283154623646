/*
 * Holds one adviser entry (nickname, avatar URL, count and jump URL) as strings. It is
 * Serializable with a fixed serialVersionUID, so it can travel through Java serialization and
 * keeps the same version id when fields change.
 */
package com.mivenix.android.app.beans;

import java.io.Serializable;

/**
 * 颜值顾问（街区页topAdviser的一项）：昵称、头像、数量、跳转url
 */
public class ConsultantCount implements Serializable {
	private static final long serialVersionUID = 1L;

	private String nickName;
	private String headPicUrl;
	private String num;
	private String jumpUrl;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getHeadPicUrl() {
		return headPicUrl;
	}

	public void setHeadPicUrl(String headPicUrl) {
		this.headPicUrl = headPicUrl;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}
}

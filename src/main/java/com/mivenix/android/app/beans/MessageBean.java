/*
 * Write-only holder for one message-list entry: every field has a setter and none has a getter.
 * unreadCount is stored as a String, so any count arithmetic needs parsing first.
 */
package com.mivenix.android.app.beans;

/**
 * 消息列表的一项：@我的/评论我的/私信会话，及未读数
 */
public class MessageBean {
	private String nickName;
	private String type;
	private String headPic;
	private String customerId;
	private String unreadCount;

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}

	public void setUnreadCount(String unreadCount) {
		this.unreadCount = unreadCount;
	}
}

/*
 * Pairs a recommended user's nickname, avatar and customer id with a local selection flag that
 * starts false. Its setter is named setIsSelected while the getter is isSelected, so code looking
 * for setSelected will not find it.
 */
package com.mivenix.android.app.beans;

/**
 * 推荐关注的用户及其是否被选中
 */
public class PeopleRecommendBean {
	private String nickname;
	private String head_pic;
	private String customer_id;
	private boolean isSelected;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getCustomer_id() {
		return customer_id;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}

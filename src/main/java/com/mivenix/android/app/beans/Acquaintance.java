package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

/**
 * 熟人（好朋友）
 */
public class Acquaintance {
	private String customerId;
	private String nickname;// 昵称
	private String headPic; // 头像地址
	private String desc;// 个人介绍
	private String relation; // 相互关系
	/**
	 * Set from the "is_registered" field. Only "1" counts as registered.
	 */
	private boolean isRegistered;// 是不是已经注册了的用户，true，已经注册，false，还是通讯录好友

	/**
	 * @return the customerId
	 */
	public String getCustomerId() {
		return customerId;
	}

	/**
	 * @param customerId
	 *            the customerId to set
	 */
	@Bean("customer_id")
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}


	/**
	 * @return the nickname
	 */
	public String getNickname() {
		return nickname;
	}

	/**
	 * @param nickname
	 *            the nickname to set
	 */
	@Bean("nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @return the headPic
	 */
	public String getHeadPic() {
		return headPic;
	}

	/**
	 * @param headPic
	 *            the headPic to set
	 */
	@Bean("head_pic")
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	/**
	 * @return the desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	@Bean("desc")
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @return the relation
	 */
	public String getRelation() {
		return relation;
	}

	/**
	 * @param relation
	 *            the relation to set
	 */
	@Bean("relation")
	public void setRelation(String relation) {
		this.relation = relation;
	}

	/**
	 * @return the isRegistered
	 */
	public boolean isRegistered() {
		return isRegistered;
	}

	/**
	 * @param isRegistered
	 *            the isRegistered to set
	 */
	@Bean("is_registered")
	public void setRegistered(String isRegistered) {

		// Comparing with "1" first means a null or any other value gives false instead of
		// throwing.
		if ("1".equals(isRegistered))
			this.isRegistered = true;
		else
			this.isRegistered = false;
	}

}

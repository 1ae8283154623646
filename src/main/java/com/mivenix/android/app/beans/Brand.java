package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

/**
 * 广告实体类
 */
public class Brand {
	private String id; // 自增ID
	private String locationId; // 推荐位id
	private int orderNum; // 排序位置
	private String adName; // 广告名称
	private String description; // 广告描述
	private String keywords; // 广告关键字
	private String startTime; // 开始时间
	private String endTime; // 结束时间
	private String picture; // 图片地址，相对CDN路径
	private String url; // URL地址
	private int number; // 点击数
	private String adOwner; // 广告合作方
	private String adContacts;// 合作人
	private String telephone;// 联系方式
	/**
	 * A whole amount, stored as an int.
	 */
	private int amount; // 回款金额（元）
	private String remark;// 备注
	private String click;// 展示比例
	private String addTime;// 添加时间
	/**
	 * A status of "1" means enabled and "0" means disabled. It is kept as a string.
	 */
	private String status;// '1'启用 '0'禁用
	private String title;// 分享的标题
	private String desc;// 分享的描述
	private String imageUrl;// 分享的图标
	private String redirectUrl;// 点击后的跳转链接

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	@Bean("id")
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the locationId
	 */
	public String getLocationId() {
		return locationId;
	}

	/**
	 * @param locationId
	 *            the locationId to set
	 */
	@Bean("location_id")
	public void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	/**
	 * @return the order_num
	 */
	public int getOrderNum() {
		return orderNum;
	}

	/**
	 * @param orderNum
	 *            the orderNum to set
	 */
	@Bean("order_num")
	public void setOrderNum(String orderNum) {
		// Values that cannot be parsed, including null, leave the sort position at 0.
		try {
			this.orderNum = Integer.parseInt(orderNum);
		} catch (Exception e) {
			this.orderNum = 0;
		}
	}

	/**
	 * @return the adName
	 */
	public String getAdName() {
		return adName;
	}

	/**
	 * @param adName
	 *            the adName to set
	 */
	@Bean("ad_name")
	public void setAdName(String adName) {
		this.adName = adName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	@Bean("description")
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the keywords
	 */
	public String getKeywords() {
		return keywords;
	}

	/**
	 * @param keywords
	 *            the keywords to set
	 */
	@Bean("keywords")
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime
	 *            the startTime to set
	 */
	@Bean("start_time")
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime
	 *            the endTime to set
	 */
	@Bean("end_time")
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the picture
	 */
	public String getPicture() {
		return picture;
	}

	/**
	 * @param picture
	 *            the picture to set
	 */
	@Bean("picture")
	public void setPicture(String picture) {
		this.picture = picture;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	@Bean("url")
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the number
	 */
	public int getNumber() {
		return number;
	}

	/**
	 * @param number
	 *            the number to set
	 */
	@Bean("number")
	public void setNumber(String number) {
		// Values that cannot be parsed, including null, give a count of 0.
		try {
			this.number = Integer.parseInt(number);
		} catch (Exception e) {
			this.number = 0;
		}
	}

	/**
	 * @return the adOwner
	 */
	public String getAdOwner() {
		return adOwner;
	}

	/**
	 * @param adOwner
	 *            the adOwner to set
	 */
	@Bean("ad_owner")
	public void setAdOwner(String adOwner) {
		this.adOwner = adOwner;
	}

	/**
	 * @return the adContacts
	 */
	public String getAdContacts() {
		return adContacts;
	}

	/**
	 * @param adContacts
	 *            the adContacts to set
	 */
	@Bean("ad_contacts")
	public void setAdContacts(String adContacts) {
		this.adContacts = adContacts;
	}

	/**
	 * @return the telephone
	 */
	public String getTelephone() {
		return telephone;
	}

	/**
	 * @param telephone
	 *            the telephone to set
	 */
	@Bean("telephone")
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * @return the amount
	 */
	public int getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	@Bean("amount")
	public void setAmount(String amount) {
		// Values that cannot be parsed, including null, store 0.
		try {
			this.amount = Integer.parseInt(amount);
		} catch (Exception e) {
			this.amount = 0;
		}
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	@Bean("remark")
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * @return the click
	 */
	public String getClick() {
		return click;
	}

	/**
	 * @param click
	 *            the click to set
	 */
	@Bean("click")
	public void setClick(String click) {
		this.click = click;
	}

	/**
	 * @return the addTime
	 */
	public String getAddTime() {
		return addTime;
	}

	/**
	 * @param addTime
	 *            the addTime to set
	 */
	@Bean("add_time")
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	@Bean("status")
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	@Bean("title")
	public void setTitle(String title) {
		this.title = title;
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
	 * @return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl
	 *            the imageUrl to set
	 */
	@Bean("image_url")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return the redirectUrl
	 */
	public String getRedirectUrl() {
		return redirectUrl;
	}

	/**
	 * @param redirectUrl
	 *            the redirectUrl to set
	 */
	@Bean("redirect_url")
	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

}

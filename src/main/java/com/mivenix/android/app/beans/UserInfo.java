/*
 * Models one user in several roles: a login result with token and IM credentials, the locally
 * saved account, a profile, and an entry in user lists. Server values arrive as strings. The @Bean
 * annotations name the reply-map keys that a map-to-bean filler passes to those setters, and
 * String overloads of the flag setters turn the server's "1" into true. Counters such as fans and
 * attention numbers are kept as numeric strings. They are adjusted in place by parsing, adding and
 * formatting back, so they must hold integers before the adjusters are called.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

import java.util.List;

/**
 * 用户信息：登录结果、本地保存的账户、个人资料和用户列表中的一项（列表项由ResultUtil.getBeanFromMap按@Bean的key填入）
 */
public class UserInfo extends BaseBean {

	/**
	 * Fixed serialization id, so stored or passed instances deserialize across builds that keep
	 * the same fields.
	 */
	private static final long serialVersionUID = 1L;

	private String userId; // 用户ID（customer_id）
	private String userName; // 登录名（手机号）
	private String pwd;
	private String nickName;
	private String name;
	private String head; // 头像地址
	private String token; // 服务器会话（session）
	private String imUserID; // IM用户ID（umeng_user_id）
	private String imPwd; // IM密码（umeng_password）
	private String sex; // 性别 "1" 男，"2" 女
	private String signature;
	private String address;
	private String interest;
	private String birthday;
	private String constellation;
	private String constellationId;
	private String certification;
	private String industry;
	private String occupation;
	private String style;
	private String work;
	private String education;
	/**
	 * Counts are numeric strings as sent by the server; addFansNumber, addAttention and
	 * cancelAttention parse them with Integer.parseInt, so null or non-numeric text throws
	 * NumberFormatException.
	 */
	private String fansNumber;
	private String attentionNumber;
	private String dynamicNumber;
	private String distance;
	private boolean login;
	private boolean setPassWord;
	private boolean orderUpdate;
	private boolean fashionUser; // 是否时尚顾问
	private boolean firstLogin;
	private boolean attention;
	private boolean follow;
	/**
	 * Nested users, such as one page of results; each element is itself a UserInfo.
	 */
	private List<UserInfo> list;
	private boolean selecte; // 列表中是否选中

	public String getUserId() {
		return userId;
	}

	/**
	 * The annotation value names the reply-map key whose value the map-to-bean filler passes to
	 * this setter.
	 */
	@Bean("customered_id")
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getNickName() {
		return nickName;
	}

	@Bean("nickname")
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	@Bean("head_pic")
	public void setHead(String head) {
		this.head = head;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getImUserID() {
		return imUserID;
	}

	public void setImUserID(String imUserID) {
		this.imUserID = imUserID;
	}

	public String getImPwd() {
		return imPwd;
	}

	public void setImPwd(String imPwd) {
		this.imPwd = imPwd;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getConstellationId() {
		return constellationId;
	}

	public void setConstellationId(String constellationId) {
		this.constellationId = constellationId;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getWork() {
		return work;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getFansNumber() {
		return fansNumber;
	}

	public void setFansNumber(String fansNumber) {
		this.fansNumber = fansNumber;
	}

	public String getAttentionNumber() {
		return attentionNumber;
	}

	public void setAttentionNumber(String attentionNumber) {
		this.attentionNumber = attentionNumber;
	}

	public String getDynamicNumber() {
		return dynamicNumber;
	}

	public void setDynamicNumber(String dynamicNumber) {
		this.dynamicNumber = dynamicNumber;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public boolean isSetPassWord() {
		return setPassWord;
	}

	public void setSetPassWord(boolean setPassWord) {
		this.setPassWord = setPassWord;
	}

	public boolean isOrderUpdate() {
		return orderUpdate;
	}

	public void setOrderUpdate(boolean orderUpdate) {
		this.orderUpdate = orderUpdate;
	}

	public boolean isFashionUser() {
		return fashionUser;
	}

	public void setFashionUser(boolean fashionUser) {
		this.fashionUser = fashionUser;
	}

	public boolean isFirstLogin() {
		return firstLogin;
	}

	public void setFirstLogin(boolean firstLogin) {
		this.firstLogin = firstLogin;
	}

	public boolean isAttention() {
		return attention;
	}

	public void setAttention(boolean attention) {
		this.attention = attention;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	public List<UserInfo> getList() {
		return list;
	}

	/**
	 * Stores the given list reference as is, so later changes to that list show through getList.
	 */
	public void setList(List<UserInfo> list) {
		this.list = list;
	}

	/**
	 * 服务器的 "1" 为 true
	 */
	public void setFirstLogin(String firstLogin) {
		// Only the exact string "1" counts as true; null, "0", "true" or " 1" all give false, and
		// calling equals on the literal avoids a NullPointerException on null.
		this.firstLogin = "1".equals(firstLogin);
	}

	/**
	 * Same rule: only "1" sets the flag, and any other value, null included, clears it.
	 */
	public void setAttention(String attention) {
		this.attention = "1".equals(attention);
	}

	/**
	 * Follow flag under the same "1"-only rule.
	 */
	public void setFollow(String follow) {
		this.follow = "1".equals(follow);
	}

	public boolean isSelecte() {
		return selecte;
	}

	public void setSelecte(boolean selecte) {
		this.selecte = selecte;
	}

	/**
	 * 关注数加一
	 */
	public void addAttention() {
		// Example: "12" becomes "13". Integer.parseInt throws on null or non-numeric text, and
		// Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
		attentionNumber = String.valueOf(Integer.parseInt(attentionNumber) + 1);
	}

	/**
	 * 关注数减一
	 */
	public void cancelAttention() {
		// Mirror of addAttention: "12" becomes "11". There is no floor, so "0" becomes "-1".
		attentionNumber = String.valueOf(Integer.parseInt(attentionNumber) - 1);
	}

	/**
	 * 粉丝数加 what（可为负）
	 */
	public void addFansNumber(int what) {
		// A negative what subtracts: with fansNumber "5", addFansNumber(-2) leaves "3"; the same
		// parse rules as the attention counters apply.
		fansNumber = String.valueOf(Integer.parseInt(fansNumber) + what);
	}
}

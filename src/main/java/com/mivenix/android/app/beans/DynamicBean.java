/*
 * Holds one feed post as plain state: author identity, text, images, location, forward source,
 * string counters and viewer-relation flags, plus an optional nested list of posts of the same
 * type. Most getters and setters store and return values unchanged; the exceptions convert server
 * codes. Every String flag setter sets its boolean to true only for the exact text "1", while each
 * boolean overload assigns directly, so whichever setter runs last wins. setSex stores a display
 * label rather than the code, and addCommentNum does arithmetic on the stored counter text.
 */
package com.mivenix.android.app.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态实体类
 */
public class DynamicBean extends BaseBean {

	public String getD2cUrl() {
		return d2cUrl;
	}

	public void setD2cUrl(String d2cUrl) {
		this.d2cUrl = d2cUrl;
	}

	private static final long serialVersionUID = 1L;
	private String userId;// 用户ID
	private String sex;
	private String nickName;
	private String d2cUrl;

	private String timeString;// 发布时间
	private String headString;// 头像
	private String Content;// 发布内容
	private ArrayList<String> imageurl;
	/**
	 * Element type is left open; nothing in this class reads or converts the entries.
	 */
	private List<?> imgUrlsNew;
	private String certificate_status;

	private String forwardNickName;
	private String forwardContent;
	private String address;
	private String forwardDynamicId;
	private String forwardNumber;
	private String commentNumber;
	private String praiseNumber;

	private String forwardUserId;

	private String dynamicId;

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	private String type;

	/**
	 * Both dimensions start at 0 and change only through their setters; no code here derives them
	 * from the image URLs.
	 */
	private int imgWidth = 0;

	private int imgHeight = 0;
	/**
	 * Kept separately from forwardNumber; no method here keeps the two counters in step.
	 */
	private String repost_count;

	public String getRepost_count() {
		return repost_count;
	}

	public void setRepost_count(String repost_count) {
		this.repost_count = repost_count;
	}

	public String getCertificate_status() {
		return certificate_status;
	}

	public void setCertificate_status(String certificate_status) {
		this.certificate_status = certificate_status;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Stores a display label, not the code: "1" becomes 男, "2" becomes 女, and any other text, such
	 * as "0" or "", becomes 保密, so getSex never returns the raw code. A null argument throws
	 * NullPointerException, because equals is called on it.
	 */
	public void setSex(String sex) {
		if (sex.equals("1")) {
			this.sex = "男";
		} else if (sex.equals("2")) {
			this.sex = "女";
		} else {
			this.sex = "保密";
		}

	}

	public boolean isDelete() {
		return isDelete;
	}

	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public boolean isForwardDetel() {
		return isForwardDetel;
	}

	/**
	 * Sets the flag only when the text is exactly "1"; "0", "true" or " 1" all give false. Unlike
	 * the other flags there is no boolean overload, so this flag can only be set from text. Null
	 * throws NullPointerException.
	 */
	public void setForwardDetel(String isForwardDetel) {
		if (!isForwardDetel.equals("1")) {
			this.isForwardDetel = false;
		} else {
			this.isForwardDetel = true;
		}
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	/**
	 * Same "1"-only rule as the other text flag setters; the boolean overload above bypasses the
	 * parsing.
	 */
	public void setDelete(String isDelete) {
		if (!isDelete.equals("1")) {
			this.isDelete = false;
		} else {
			this.isDelete = true;
		}
	}

	private int page;

	private boolean isDelete;

	private int postion;

	private boolean isForwardDetel;

	public List<?> getImgUrlsNew() {
		return imgUrlsNew;
	}

	public void setImgUrlsNew(List<?> imgUrlsNew) {
		this.imgUrlsNew = imgUrlsNew;
	}

	/**
	 * Returns the sentinel "-1" instead of null when no user ID has been set, so callers can
	 * compare or parse it without a null check; setUserId itself stores null as given.
	 */
	public String getUserId() {
		return userId == null ? "-1" : userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public String getHeadString() {
		return headString;
	}

	public void setHeadString(String headString) {
		this.headString = headString;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public ArrayList<String> getImageurl() {
		return imageurl;
	}

	/**
	 * The field is declared as ArrayList, so the argument must be an ArrayList or null; any other
	 * List implementation fails the cast with ClassCastException.
	 */
	public void setImageurl(List<String> imageurl) {
		this.imageurl = (ArrayList<String>) imageurl;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Posts of this same type nested inside this one; this class never fills or reads the list
	 * itself.
	 */
	public List<DynamicBean> getDynamiclist() {
		return dynamiclist;
	}

	public void setDynamiclist(List<DynamicBean> dynamiclist) {
		this.dynamiclist = dynamiclist;
	}

	private List<DynamicBean> dynamiclist;
	/**
	 * Each flag below has a String setter using the "1"-only rule and a boolean setter; both write
	 * the same field, so the most recent call decides the value, and an unset flag is false.
	 */
	private boolean isForward;
	private boolean isPraise;
	private boolean isOwn;
	private boolean isAttention;
	private boolean isCollection;

	public boolean isForward() {
		return isForward;
	}

	public void setForward(String Forward) {
		if (Forward.equals("1")) {
			this.isForward = true;
		} else {
			this.isForward = false;
		}
	}

	public String getForwardContent() {
		return forwardContent;
	}

	public void setForwardContent(String forwardContent) {
		this.forwardContent = forwardContent;
	}

	public String getForwardNickName() {
		return forwardNickName;
	}

	public void setForwardNickName(String forwardNickName) {
		this.forwardNickName = forwardNickName;
	}

	public String getDynamicId() {
		return dynamicId;
	}

	public void setDynamicId(String dynamicId) {
		this.dynamicId = dynamicId;
	}

	public String getForwardDynamicId() {
		return forwardDynamicId;
	}

	public void setForwardDynamicId(String forwardDynamicId) {
		this.forwardDynamicId = forwardDynamicId;
	}

	public String getForwardNumber() {
		return forwardNumber;
	}

	public void setForwardNumber(String forwardNumber) {
		this.forwardNumber = forwardNumber;
	}

	public String getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(String commentNumber) {
		this.commentNumber = commentNumber;
	}

	public String getPraiseNumber() {
		return praiseNumber;
	}

	public void setPraiseNumber(String praiseNumber) {
		this.praiseNumber = praiseNumber;
	}

	public boolean isAttention() {
		return isAttention;
	}

	public void setAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public void setAttention(String Attention) {
		if (Attention.equals("1")) {
			this.isAttention = true;
		} else {
			this.isAttention = false;
		}
	}

	public boolean isPraise() {
		return isPraise;
	}

	public String getForwardUserId() {
		return forwardUserId;
	}

	public void setForwardUserId(String forwardUserId) {
		this.forwardUserId = forwardUserId;
	}

	public boolean isCollection() {
		return isCollection;
	}

	public void setCollection(String Collection) {
		if (Collection.equals("1")) {
			this.isCollection = true;
		} else {
			this.isCollection = false;
		}
	}

	public void setForward(boolean isForward) {
		this.isForward = isForward;
	}

	public void setPraise(boolean isPraise) {
		this.isPraise = isPraise;
	}

	public void setPraise(String isPraise) {
		if (isPraise.equals("1")) {
			this.isPraise = true;
		} else {
			this.isPraise = false;
		}
	}

	public void setCollection(boolean isCollection) {
		this.isCollection = isCollection;
	}

	public boolean isOwn() {
		return isOwn;
	}

	public void setOwn(boolean isOwn) {
		this.isOwn = isOwn;
	}

	public void setOwn(String Own) {
		if (Own.equals("1")) {
			this.isOwn = true;
		} else {
			this.isOwn = false;
		}
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public String getAnswerContent() {
		return answerContent;
	}

	public void setAnswerContent(String answerContent) {
		this.answerContent = answerContent;
	}

	public String getAnswerDigCnt() {
		return answerDigCnt;
	}

	public void setAnswerDigCnt(String answerDigCnt) {
		this.answerDigCnt = answerDigCnt;
	}

	public String getAnswerHeadUrl() {
		return answerHeadUrl;
	}

	public void setAnswerHeadUrl(String answerHeadUrl) {
		this.answerHeadUrl = answerHeadUrl;
	}

	private String answerContent, answerDigCnt, answerHeadUrl;

	/**
	 * Parses the counter text, adds one and stores the result back as text: "4" becomes "5".
	 * commentNumber must hold a decimal integer; null, "" or "1k" throw NumberFormatException and
	 * leave it unchanged, and "2147483647" wraps to "-2147483648".
	 */
	public void addCommentNum() {
		commentNumber = ((Integer.parseInt(commentNumber) + 1) + "");
	}

	private String distance;

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	private String feedStatusIcon;

	public String getFeedStatusIcon() {
		return feedStatusIcon;
	}

	public void setFeedStatusIcon(String feedStatusIcon) {
		this.feedStatusIcon = feedStatusIcon;
	}

	private String serviceName;
	private String serviceUrl;

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}

}

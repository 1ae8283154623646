/*
 * Holds one Q&A list row as strings: the answer's id, text, author, vote count, avatar and time,
 * plus the question's id and text in feedId and feed_content. comment_id and customer_id have
 * setters only, so they cannot be read back through this class.
 */
package com.mivenix.android.app.beans;

/**
 * 时尚问答列表的一项（回答及其问题）
 */
public class Question {
	private String comment_id;
	private String content;
	private String customer_id;
	/**
	 * A count held as a String such as "5", so sorting or adding needs parsing first.
	 */
	private String digg_count;
	private String feed_content;
	private String feedId;
	private String head_pic;
	private String publish_time;

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}

	public String getDigg_count() {
		return digg_count;
	}

	public void setDigg_count(String digg_count) {
		this.digg_count = digg_count;
	}

	public String getFeed_content() {
		return feed_content;
	}

	public void setFeed_content(String feed_content) {
		this.feed_content = feed_content;
	}

	public String getFeedId() {
		return feedId;
	}

	public void setFeedId(String feedId) {
		this.feedId = feedId;
	}

	public String getHead_pic() {
		return head_pic;
	}

	public void setHead_pic(String head_pic) {
		this.head_pic = head_pic;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}
}

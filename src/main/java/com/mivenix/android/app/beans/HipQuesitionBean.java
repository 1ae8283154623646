/*
 * Serializable holder for one question entry: its list position, question text, publish time and
 * feed ID, each stored and returned unchanged with no parsing.
 */
package com.mivenix.android.app.beans;

import java.io.Serializable;

public class HipQuesitionBean implements Serializable {

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getFeed_content() {
		return feed_content;
	}

	public void setFeed_content(String feed_content) {
		this.feed_content = feed_content;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	/**
	 * A plain int defaulting to 0; nothing here ties it to the list the entry sits in.
	 */
	private int position;

	/** 提问内容 **/
	private String feed_content;

	/** 发布时间 **/
	private String publish_time;

	/** 反馈id **/
	private String feed_id;

}

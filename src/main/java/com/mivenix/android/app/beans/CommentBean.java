/*
 * Serves two roles: a comment-list response, with status fields from BaseBean and the comments in
 * list, or a single comment filled from a key/value map.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

import java.util.List;

/**
 * 评论。作为返回时status/desc来自BaseBean，list为评论列表；
 * 作为一条评论时由ResultUtil.getBeanFromMap按@Bean的key填入
 */
public class CommentBean extends BaseBean {
	private static final long serialVersionUID = 1L;

	private String head;
	private String time;
	private String id;
	private String uid;
	private String nickname;
	private String content;
	private List<CommentBean> list;

	public String getHead() {
		return head;
	}

	@Bean("head_pic")
	public void setHead(String head) {
		this.head = head;
	}

	public String getTime() {
		return time;
	}

	@Bean("publish_timestamp")
	public void setTime(String time) {
		this.time = time;
	}

	public String getId() {
		return id;
	}

	@Bean("comment_id")
	public void setId(String id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	@Bean("uid")
	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	@Bean("nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getContent() {
		return content;
	}

	@Bean("content")
	public void setContent(String content) {
		this.content = content;
	}

	public List<CommentBean> getList() {
		return list;
	}

	public void setList(List<CommentBean> list) {
		this.list = list;
	}
}

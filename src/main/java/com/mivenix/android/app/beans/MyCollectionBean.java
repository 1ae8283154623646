/*
 * Flattens every kind of saved item into one object, with answer and question fields for Q&A
 * entries and dynamic fields for posts and reposts. Every value, including counts and yes/no
 * flags, is a String, so readers compare or parse text. Most fields have both a getter and a
 * setter; a few are write-only, and dynamic_forwardId is read-only.
 */
package com.mivenix.android.app.beans;

import java.util.ArrayList;

/**
 * 我的收藏的一项：type为answer/ask时用answer_*、question_*，post/repost时用dynamic_*；
 * delete为"0"表示原内容未删除
 */
public class MyCollectionBean {
	private String delete;
	private String type;
	/**
	 * answer_user_id, answer_diggcnt and answer_isannoy have setters only, so the answer author's
	 * id, the count and that flag can be stored but not read back through this class.
	 */
	private String answer_id;
	private String answer_user_id;
	/**
	 * question_id and question_content are declared here, while the question author's nickname,
	 * avatar and time come further down, starting at question_nickname.
	 */
	private String question_id;
	private String question_user_id;
	/**
	 * question_content and answer_content are separate fields, so one answer entry can carry both
	 * the question text and the reply text.
	 */
	private String question_content;
	private String answer_content;
	private String answer_diggcnt;
	private String answer_nickname;
	private String answer_head;
	private String answer_time;
	private String answer_isannoy;
	/**
	 * The dynamic fields describe the post: id, author, content, time, author name, sex,
	 * certificate status and avatar URL. Of these, dynamic_sex and dynamic_certificate_status are
	 * write-only.
	 */
	private String dynamic_id;
	private String dynamic_user_id;
	private String dynamic_content;
	/**
	 * Times such as dynamic_time, answer_time and question_time are strings too, stored exactly as
	 * the setter receives them.
	 */
	private String dynamic_time;
	private String dynamic_username;
	private String dynamic_sex;
	private String dynamic_certificate_status;
	private String dynamic_headurl;
	/**
	 * The dynamic_forward* fields form a group with dynamic_isForward. All of them are strings, so
	 * whether a forward is present is read from text, not from a boolean.
	 */
	private String dynamic_isForward;
	private String dynamic_forwardContent;
	private String dynamic_forwardNickName;
	private String dynamic_forwardUserId;
	/**
	 * Counters arrive as text such as "12", so Integer.parseInt is needed before arithmetic, and
	 * it throws on null or non-numeric values.
	 */
	private String dynamic_forwardNumber;
	private String dynamic_commentNumber;
	private String dynamic_praiseNumber;
	/**
	 * dynamic_isPraise, dynamic_isAttention and dynamic_isOwn are textual flags, not booleans;
	 * callers decide which strings mean true.
	 */
	private String dynamic_isPraise;
	private String dynamic_isAttention;
	private String dynamic_isOwn;
	private String dynamic_forwardIsDel;
	/**
	 * The image list is kept by reference: the setter stores the caller's list and the getter
	 * returns that same object, so changes on either side are shared.
	 */
	private ArrayList<String> dynamic_images;
	/**
	 * dynamic_repost_count is write-only, unlike dynamic_forwardNumber, which has both accessors.
	 */
	private String dynamic_repost_count;
	private String question_nickname;
	private String question_head;
	private String question_time;
	/**
	 * No setter exists for this field, so only code that writes the field directly can give it a
	 * value. Otherwise getDynamic_forwardId returns null.
	 */
	private String dynamic_forwardId;

	public String getDelete() {
		return delete;
	}

	public void setDelete(String delete) {
		this.delete = delete;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAnswer_id() {
		return answer_id;
	}

	public void setAnswer_id(String answer_id) {
		this.answer_id = answer_id;
	}

	public void setAnswer_user_id(String answer_user_id) {
		this.answer_user_id = answer_user_id;
	}

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public void setQuestion_user_id(String question_user_id) {
		this.question_user_id = question_user_id;
	}

	public String getQuestion_content() {
		return question_content;
	}

	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}

	public String getAnswer_content() {
		return answer_content;
	}

	public void setAnswer_content(String answer_content) {
		this.answer_content = answer_content;
	}

	public void setAnswer_diggcnt(String answer_diggcnt) {
		this.answer_diggcnt = answer_diggcnt;
	}

	public String getAnswer_nickname() {
		return answer_nickname;
	}

	public void setAnswer_nickname(String answer_nickname) {
		this.answer_nickname = answer_nickname;
	}

	public String getAnswer_head() {
		return answer_head;
	}

	public void setAnswer_head(String answer_head) {
		this.answer_head = answer_head;
	}

	public String getAnswer_time() {
		return answer_time;
	}

	public void setAnswer_time(String answer_time) {
		this.answer_time = answer_time;
	}

	public void setAnswer_isannoy(String answer_isannoy) {
		this.answer_isannoy = answer_isannoy;
	}

	public String getDynamic_id() {
		return dynamic_id;
	}

	public void setDynamic_id(String dynamic_id) {
		this.dynamic_id = dynamic_id;
	}

	public String getDynamic_user_id() {
		return dynamic_user_id;
	}

	public void setDynamic_user_id(String dynamic_user_id) {
		this.dynamic_user_id = dynamic_user_id;
	}

	public String getDynamic_content() {
		return dynamic_content;
	}

	public void setDynamic_content(String dynamic_content) {
		this.dynamic_content = dynamic_content;
	}

	public String getDynamic_time() {
		return dynamic_time;
	}

	public void setDynamic_time(String dynamic_time) {
		this.dynamic_time = dynamic_time;
	}

	public String getDynamic_username() {
		return dynamic_username;
	}

	public void setDynamic_username(String dynamic_username) {
		this.dynamic_username = dynamic_username;
	}

	public void setDynamic_sex(String dynamic_sex) {
		this.dynamic_sex = dynamic_sex;
	}

	public void setDynamic_certificate_status(String dynamic_certificate_status) {
		this.dynamic_certificate_status = dynamic_certificate_status;
	}

	public String getDynamic_headurl() {
		return dynamic_headurl;
	}

	public void setDynamic_headurl(String dynamic_headurl) {
		this.dynamic_headurl = dynamic_headurl;
	}

	public String getDynamic_isForward() {
		return dynamic_isForward;
	}

	public void setDynamic_isForward(String dynamic_isForward) {
		this.dynamic_isForward = dynamic_isForward;
	}

	public String getDynamic_forwardContent() {
		return dynamic_forwardContent;
	}

	public void setDynamic_forwardContent(String dynamic_forwardContent) {
		this.dynamic_forwardContent = dynamic_forwardContent;
	}

	public String getDynamic_forwardNickName() {
		return dynamic_forwardNickName;
	}

	public void setDynamic_forwardNickName(String dynamic_forwardNickName) {
		this.dynamic_forwardNickName = dynamic_forwardNickName;
	}

	public String getDynamic_forwardUserId() {
		return dynamic_forwardUserId;
	}

	public void setDynamic_forwardUserId(String dynamic_forwardUserId) {
		this.dynamic_forwardUserId = dynamic_forwardUserId;
	}

	public String getDynamic_forwardNumber() {
		return dynamic_forwardNumber;
	}

	public void setDynamic_forwardNumber(String dynamic_forwardNumber) {
		this.dynamic_forwardNumber = dynamic_forwardNumber;
	}

	public String getDynamic_commentNumber() {
		return dynamic_commentNumber;
	}

	public void setDynamic_commentNumber(String dynamic_commentNumber) {
		this.dynamic_commentNumber = dynamic_commentNumber;
	}

	public String getDynamic_praiseNumber() {
		return dynamic_praiseNumber;
	}

	public void setDynamic_praiseNumber(String dynamic_praiseNumber) {
		this.dynamic_praiseNumber = dynamic_praiseNumber;
	}

	public String getDynamic_isPraise() {
		return dynamic_isPraise;
	}

	public void setDynamic_isPraise(String dynamic_isPraise) {
		this.dynamic_isPraise = dynamic_isPraise;
	}

	public String getDynamic_isAttention() {
		return dynamic_isAttention;
	}

	public void setDynamic_isAttention(String dynamic_isAttention) {
		this.dynamic_isAttention = dynamic_isAttention;
	}

	public String getDynamic_isOwn() {
		return dynamic_isOwn;
	}

	public void setDynamic_isOwn(String dynamic_isOwn) {
		this.dynamic_isOwn = dynamic_isOwn;
	}

	public String getDynamic_forwardIsDel() {
		return dynamic_forwardIsDel;
	}

	public void setDynamic_forwardIsDel(String dynamic_forwardIsDel) {
		this.dynamic_forwardIsDel = dynamic_forwardIsDel;
	}

	public ArrayList<String> getDynamic_images() {
		return dynamic_images;
	}

	public void setDynamic_images(ArrayList<String> dynamic_images) {
		this.dynamic_images = dynamic_images;
	}

	public void setDynamic_repost_count(String dynamic_repost_count) {
		this.dynamic_repost_count = dynamic_repost_count;
	}

	public String getQuestion_nickname() {
		return question_nickname;
	}

	public void setQuestion_nickname(String question_nickname) {
		this.question_nickname = question_nickname;
	}

	public String getQuestion_head() {
		return question_head;
	}

	public void setQuestion_head(String question_head) {
		this.question_head = question_head;
	}

	public String getQuestion_time() {
		return question_time;
	}

	public void setQuestion_time(String question_time) {
		this.question_time = question_time;
	}

	public String getDynamic_forwardId() {
		return dynamic_forwardId;
	}
}

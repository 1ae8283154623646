/*
 * Carries one question-and-answer entry: question and answer text, the answerer's name, gender,
 * avatar and time, ids, counters and per-viewer flags. Most setters carry a @Bean key name, and
 * several convert their input instead of storing it: gender codes become display text, and the
 * collected and liked strings become booleans. The list field can hold further QuestionBean
 * entries, so an instance may also act as a container for a group of them.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

import java.util.List;

public class QuestionBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String headUrl;
	private String answerId;
	private String questionId;
	private String question;
	private String answer;
	private String nickName;
	private String sex;
	private String time;
	private String certification;
	private List<QuestionBean> list;
	private String pointlikenumber;
	private String isAnnoy;
	private int position;
	private String  feed_userId,answer_userId;
	//（0：搭配提问，1：头型求助, 2 : 买手求助, 3 : 关于我的 , 4 : 我问别人问）
	private String type = "3";

	private String collectionnumber;
	private String commentnumber;
	
	//是否收藏 true 收藏，默认false
	private boolean isCollection;
	
	//是否点赞 true 点赞，默认false
	private boolean ispointLike;
	
	private boolean isOwn; // 是否是自己的问题

	public String getIsAnnoy() {
		return isAnnoy;
	}

	public void setIsAnnoy(String isAnnoy) {
		this.isAnnoy = isAnnoy;
	}

	public String getQuestion() {
		return question;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Bean("askContent")
	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	@Bean("answerContent")
	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getPointlikenumber() {
		return pointlikenumber;
	}
	public boolean isOwn() {
		return isOwn;
	}

	public void setOwn(boolean isOwn) {
		this.isOwn = isOwn;
	}

	public void setPointlikenumber(String pointlikenumber) {
		this.pointlikenumber = pointlikenumber;
	}

	/**
	 * （0：搭配提问，1：头型求助, 2 : 买手求助, 3 : 关于我的 , 4 : 我问别人问）
	 */
	public String getType() {
		return type;
	}

	/**
	 * （0：搭配提问，1：头型求助, 2 : 买手求助, 3 : 关于我的 , 4 : 我问别人问）
	 */	
	public void setType(String type) {
		this.type = type;
	}

	public String getNickName() {
		return nickName;
	}

	@Bean("answerNickName")
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Maps gender codes to display text: "1" gives 男, "2" gives 女, "3" gives 不确定, and any other
	 * value, such as "0", is stored unchanged. A null argument throws NullPointerException,
	 * because equals is called on it.
	 */
	@Bean("gender")
	public void setSex(String sex) {
		if (sex.equals("1")) {
			this.sex = "男";
		} else if (sex.equals("2")) {
			this.sex = "女";
		} else if (sex.equals("3")) {
			this.sex = "不确定";
		} else {
			this.sex = sex;
		}
	}

	public String getTime() {
		return time;
	}

	@Bean("answerCtime")
	public void setTime(String time) {
		this.time = time;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	@Bean("head_pic")
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}

	public String getCertification() {
		return certification;
	}

	public void setCertification(String certification) {
		this.certification = certification;
	}

	public String getQuestionId() {
		return questionId;
	}

	@Bean("feed_id")
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getAnswerId() {
		return answerId;
	}

	@Bean("comment_id")
	public void setAnswerId(String answerId) {
		this.answerId = answerId;
	}

	/**
	 * Child entries kept as the same type; null until setList is called.
	 */
	public List<QuestionBean> getList() {
		return list;
	}

	public void setList(List<QuestionBean> list) {
		this.list = list;
	}
	@Bean("uid")
	public String getFeed_userId() {
		return feed_userId;
	}

	public void setFeed_userId(String feed_userId) {
		this.feed_userId = feed_userId;
	}

	public String getAnswer_userId() {
		return answer_userId;
	}

	public void setAnswer_userId(String answer_userId) {
		this.answer_userId = answer_userId;
	}
	/**
	 * Returns the flag set by setIsCollection, false until that setter runs.
	 */
	public boolean getIsCollection() {
		return isCollection;
	}

	/**
	 * Only the exact string "0" clears the flag; any other value, such as "1", "2" or an empty
	 * string, sets it, and null throws NullPointerException.
	 */
	@Bean("isCollected")
	public void setIsCollection(String isCollection) {
		if (isCollection.equals("0")) {
			this.isCollection = false;
		} else {
			this.isCollection = true;
		}
	}

	/**
	 * Returns a boolean flag; the number passed to the setter is not kept.
	 */
	public boolean getIspointLikenumber() {
		return ispointLike;
	}

	/**
	 * Keeps only whether the count text differs from "0": "0" gives false, "5" gives true, and so
	 * does "00", since the test is string equality rather than a numeric comparison.
	 */
	@Bean("diggCount")
	public void setIspointLikenumber(String ispointLikenumber) {
		if (ispointLikenumber.equals("0")) {
			this.ispointLike= false;
		} else {
			this.ispointLike = true;
		}
	}
	
	public String getCollectionnumber() {
		return collectionnumber;
	}

	@Bean("replyCount")
	public void setCollectionnumber(String collectionnumber) {
		this.collectionnumber = collectionnumber;
	}

	public String getCommentnumber() {
		return commentnumber;
	}

	public void setCommentnumber(String commentnumber) {
		this.commentnumber = commentnumber;
	}

}

/*
 * Holds a user's social counters as ints, each filled from a decimal string through a setter
 * tagged with a @Bean key. Every setter parses with Integer.parseInt, so "12" stores 12 while
 * null, an empty string, "12.0" or a value beyond the int range throws NumberFormatException and
 * leaves the previous value in place. A counter whose setter never runs reads as 0.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;

import java.io.Serializable;

public class SocialContact implements Serializable {

	// 我提的问题数量
	private int askCnt;

	// 我回答的问题数量
	private int answerCnt;

	// 收藏的他人问题
	private int collectAskCnt;

	// 收藏的他人回答
	private int collectAnswerCnt;

	// 收藏的他人的搭配
	private int collectFeedCnt;
	
	// 订单数
	private int orderCnt ;

	// 发表过的搭配
	private int feedPostCnt;

	// 推荐过的搭配
	private int feedRepostCnt;
	
	// 我关注的圈子数目
	private int circleCount;
	
	private int fansCount;
	
	private int followingCount;
	
	public int getOrderCnt() {
		return orderCnt;
	}

	@Bean("order_cnt")
	public void setOrderCnt(String orderCnt) {
		// Integer.parseInt accepts a leading sign, so "-3" stores -3 and "+3" stores 3; nothing
		// here rejects negative counts.
		this.orderCnt = Integer.parseInt(orderCnt);
	}

	public int getAnswerCnt() {
		return answerCnt;
	}

	@Bean("answer_cnt")
	public void setAnswerCnt(String answerCnt) {
		this.answerCnt = Integer.parseInt(answerCnt);
	}

	public int getAskCnt() {
		return askCnt;
	}

	@Bean("ask_cnt")
	public void setAskCnt(String askCnt) {
		this.askCnt = Integer.parseInt(askCnt);
	}

	public int getCircleCount() {
		return circleCount;
	}

	@Bean("circle_count")
	public void setCircleCount(String circleCount) {
		this.circleCount = Integer.parseInt(circleCount);
	}

	public int getCollectAnswerCnt() {
		return collectAnswerCnt;
	}

	@Bean("collect_answer_cnt")
	public void setCollectAnswerCnt(String collectAnswerCnt) {
		this.collectAnswerCnt = Integer.parseInt(collectAnswerCnt);
	}

	public int getCollectAskCnt() {
		return collectAskCnt;
	}

	@Bean("collect_ask_cnt")
	public void setCollectAskCnt(String collectAskCnt) {
		this.collectAskCnt = Integer.parseInt(collectAskCnt);
	}

	public int getCollectFeedCnt() {
		return collectFeedCnt;
	}

	@Bean("collect_feed_cnt")
	public void setCollectFeedCnt(String collectFeedCnt) {
		this.collectFeedCnt = Integer.parseInt(collectFeedCnt);
	}

	public int getFansCount() {
		return fansCount;
	}

	@Bean("fans_count")
	public void setFansCount(String fansCount) {
		this.fansCount = Integer.parseInt(fansCount);
	}

	public int getFeedPostCnt() {
		return feedPostCnt;
	}

	@Bean("feed_post_cnt")
	public void setFeedPostCnt(String feedPostCnt) {
		this.feedPostCnt = Integer.parseInt(feedPostCnt);
	}

	public int getFeedRepostCnt() {
		return feedRepostCnt;
	}

	@Bean("feed_repost_cnt")
	public void setFeedRepostCnt(String feedRepostCnt) {
		this.feedRepostCnt = Integer.parseInt(feedRepostCnt);
	}

	public int getFollowingCount() {
		return followingCount;
	}

	@Bean("following_count")
	public void setFollowingCount(String followingCount) {
		this.followingCount = Integer.parseInt(followingCount);
	}
}

/*
 * Maps the discover-page reply: a status plus a result that holds the interest-tribe and
 * recommended-topic lists, all filled by Gson from same-named JSON keys. The other nested classes
 * describe recommended users, pictures, Q&A items and ads under the same naming rule.
 */
package com.mivenix.android.app.beans.gson;

import java.util.List;

/**
 * 发现页数据（热门话题 /Api/hot_topic 等），由Gson解析，字段名即json key
 */
public class NewDiscoverBean {
	private String status;
	/**
	 * Null when the reply lacks a result object, so check it before reading the lists.
	 */
	private DiscoverResultBean result;

	public String getStatus() {
		return status;
	}

	public DiscoverResultBean getResult() {
		return result;
	}

	public static class DiscoverResultBean {
		private List<InterestTribeListBean> interest_tribe_list;
		private List<RecommendTopicListBean> recommend_topic_list;

		public List<InterestTribeListBean> getInterest_tribe_list() {
			return interest_tribe_list;
		}

		public List<RecommendTopicListBean> getRecommend_topic_list() {
			return recommend_topic_list;
		}
	}

	/** 兴趣部落（俱乐部） */
	public static class InterestTribeListBean {
		/**
		 * Recommended topics inherit these fields, so both lists expose getTopic_name and
		 * getThumb.
		 */
		private String topic_name;
		private String thumb;

		public String getTopic_name() {
			return topic_name;
		}

		public String getThumb() {
			return thumb;
		}
	}

	/** 推荐话题：与兴趣部落同样的字段 */
	public static class RecommendTopicListBean extends InterestTribeListBean {
	}

	/** 推荐用户（时尚顾问） */
	public static class RecommendUserListBean {
		private String customer_id;
		private String nickname;
		private String thumb;

		public String getCustomer_id() {
			return customer_id;
		}

		public String getNickname() {
			return nickname;
		}

		public String getThumb() {
			return thumb;
		}
	}

	/** 当红图片 */
	public static class RecommendFeedpicListBean {
		private String thumb;

		public String getThumb() {
			return thumb;
		}
	}

	/** 今日问答 */
	public static class RecommendQaListBean {
		private String content;
		private String thumb;

		public String getContent() {
			return content;
		}

		public String getThumb() {
			return thumb;
		}
	}

	/** 广告 */
	public static class RecommendAdUrlBean {
		private String url;
		private String image_url;

		public String getUrl() {
			return url;
		}

		/**
		 * Lets callers rewrite the ad link after parsing; it is the only setter among these nested
		 * types.
		 */
		public void setUrl(String url) {
			this.url = url;
		}

		public String getImage_url() {
			return image_url;
		}
	}
}

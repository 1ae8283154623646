/*
 * Mirrors the JSON of the buy-original search as one ResultBean holding five lists, each of its
 * own nested item type. Gson writes the private fields directly, so the classes need no setters,
 * and no code here changes a value after parsing.
 */
package com.mivenix.android.app.beans;

import java.util.List;

/**
 * 买原创 (/ApiD2c/search_good_clothes) 的返回，由Gson解析，字段名即json key
 */
public class BuyOriginalBean {
	/**
	 * Stays null when the response has no result key, so callers must check it before reading any
	 * list.
	 */
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	/**
	 * The nested classes are static, so Gson can create them without an enclosing instance.
	 */
	public static class ResultBean {
		/**
		 * Field names are the JSON keys, so renaming one leaves it null without any error. A
		 * missing key likewise gives null rather than an empty list.
		 */
		private List<TopAdBean> top_ad;
		private List<BottomAdBean> bottom_ad;
		private List<RecommendBean> recommend;
		private List<FashionOriginalBean> fashion_original;
		private List<OriginalDesignerBean> original_designer;

		public List<TopAdBean> getTop_ad() {
			return top_ad;
		}

		public List<BottomAdBean> getBottom_ad() {
			return bottom_ad;
		}

		public List<RecommendBean> getRecommend() {
			return recommend;
		}

		public List<FashionOriginalBean> getFashion_original() {
			return fashion_original;
		}

		public List<OriginalDesignerBean> getOriginal_designer() {
			return original_designer;
		}

		/** 顶部轮播 */
		public static class TopAdBean {
			private String url;
			private String image_url;

			public String getUrl() {
				return url;
			}

			public String getImage_url() {
				return image_url;
			}
		}

		/** 底部广告 */
		public static class BottomAdBean {
			private String image_url;
			private String desc;
			private String url;

			public String getImage_url() {
				return image_url;
			}

			public String getDesc() {
				return desc;
			}

			public String getUrl() {
				return url;
			}
		}

		/** D2C原创入口 */
		public static class FashionOriginalBean {
			private String image_url;
			private String url;

			public String getImage_url() {
				return image_url;
			}

			public String getUrl() {
				return url;
			}
		}

		/** 推荐设计师 */
		public static class OriginalDesignerBean {
			private String content_id;
			private String thumb;
			private String title;
			private String description;

			public String getContent_id() {
				return content_id;
			}

			public String getThumb() {
				return thumb;
			}

			public String getTitle() {
				return title;
			}

			public String getDescription() {
				return description;
			}
		}

		/** 推荐栏目，content_list为横向商品 */
		public static class RecommendBean {
			private String name;
			private String logo;
			private String logo_url;
			private String title;
			private String description;
			private String page_url;
			/**
			 * Each recommend section carries its own item list, which is null when the key is
			 * missing.
			 */
			private List<ContentListBean> content_list;

			public String getName() {
				return name;
			}

			public String getLogo() {
				return logo;
			}

			public String getLogo_url() {
				return logo_url;
			}

			public String getTitle() {
				return title;
			}

			public String getDescription() {
				return description;
			}

			public String getPage_url() {
				return page_url;
			}

			public List<ContentListBean> getContent_list() {
				return content_list;
			}

			/**
			 * One item in a section's strip. type and location_num are strings, so any numeric use
			 * needs parsing by the caller.
			 */
			public static class ContentListBean {
				private String title;
				private String description;
				private String type;
				private String other;
				private String location_num;
				private String thumb;
				private String goods_url;

				public String getTitle() {
					return title;
				}

				public String getDescription() {
					return description;
				}

				public String getType() {
					return type;
				}

				public String getOther() {
					return other;
				}

				public String getLocation_num() {
					return location_num;
				}

				public String getThumb() {
					return thumb;
				}

				public String getGoods_url() {
					return goods_url;
				}
			}
		}
	}
}

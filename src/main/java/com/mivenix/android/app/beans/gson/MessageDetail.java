/*
 * Maps the message-center reply: a status, a description and a list of notification or activity
 * entries. Each field is named after its JSON key so Gson fills it by reflection. Entries are
 * Serializable, so one can travel inside an Intent or Bundle.
 */
package com.mivenix.android.app.beans.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心的通知/动态列表 (/ApiMessage/message_detail)，由Gson解析，字段名即json key
 */
public class MessageDetail {
	private String status;
	private String desc;
	/**
	 * Null when the reply has no result key, so callers must check before iterating.
	 */
	private List<MessageDetailResultBean> result;

	public String getStatus() {
		return status;
	}

	public String getDesc() {
		return desc;
	}

	public List<MessageDetailResultBean> getResult() {
		return result;
	}

	public static class MessageDetailResultBean implements Serializable {
		private static final long serialVersionUID = 1L;

		private String message_id;
		private String message_type;
		private String message_type_name;
		private String title;
		private String content_new;
		private String pic;
		private String head_pic;
		private String nickname;
		private String add_time;
		/**
		 * Flags such as is_read and is_del stay raw strings; no conversion to boolean happens
		 * here.
		 */
		private String is_read;
		private String is_del;
		private String go_url;
		private String row_id;

		public String getMessage_id() {
			return message_id;
		}

		public String getMessage_type() {
			return message_type;
		}

		public String getMessage_type_name() {
			return message_type_name;
		}

		public String getTitle() {
			return title;
		}

		public String getContent_new() {
			return content_new;
		}

		public String getPic() {
			return pic;
		}

		public String getHead_pic() {
			return head_pic;
		}

		public String getNickname() {
			return nickname;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getIs_read() {
			return is_read;
		}

		public String getIs_del() {
			return is_del;
		}

		public String getGo_url() {
			return go_url;
		}

		public String getRow_id() {
			return row_id;
		}
	}
}

/*
 * Holds one message-list row, filled through setters tagged with @Bean server keys, several of
 * which reshape the input. Count setters fall back to 0 on bad text, setContent ignores empty
 * text, setUserInfo copies two entries from a nested map, and setListCtime turns a second-based
 * timestamp into a short relative label. The type constants are plain ints for the messaegType
 * field, whose setter carries no @Bean key.
 */
package com.mivenix.android.app.beans;

import com.mivenix.android.app.interf.Bean;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.StringUtils;

import java.util.Date;
import java.util.Map;

/**
 * 消息实体类
 */
public class Messages {

	public static final int AT_ME = 1;// @消息
	public static final int COMMENT_ME = 2;// 评论
	public static final int ANSWER_ME = 3;
	public static final int INVITE_ME = 4;// 邀请回答

	private String toCustomerId;// 用户ID

	private String nickname;

	private String headPic;

	/** 列表id **/
	private String listId;

	/** 未读数量 **/
	private int unreadNum;

	/** 消息数量 **/
	private int messageNum;

	/** 发表时间 **/
	private String listCtime;

	/** 消息类型 **/
	private int messaegType;

	/** 消息 **/
	private String content;

	private String mtime;

	private String attachIds;

	private String fromCustomerId;

	private String messageId;

	public String getListId() {
		return listId;
	}

	@Bean("list_id")
	public void setListId(String listId) {
		this.listId = listId;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	@Bean("unread_num")
	public void setUnreadNum(String unreadNum) {
		// Null or non-numeric text stores 0; setMessageNum follows the same rule.
		try {
			this.unreadNum = Integer.parseInt(unreadNum);
		} catch (Exception e) {
			this.unreadNum = 0;
		}
	}

	public int getMessageNum() {
		return messageNum;
	}

	@Bean("message_num")
	public void setMessageNum(String messageNum) {
		try {
			this.messageNum = Integer.parseInt(messageNum);
		} catch (Exception e) {
			this.messageNum = 0;
		}
	}

	public String getListCtime() {
		return listCtime;
	}

	@Bean("list_ctime")
	public void setListCtime(String listCtime) {
		// A parse failure is swallowed and leaves 0, so bad text is labelled from time 0 rather
		// than rejected.
		long time = 0;
		try {
			time = Long.parseLong(listCtime) * 1000;
		} catch (Exception e) {
		}
		String newTime = DataUtils.getDateString(time, "yy-MM-dd");
		String nowTime = DataUtils.getDateString(new Date().getTime(), "yy-MM-dd");
		// Same calendar day: only the time of day is shown, with the am/AM/pm/PM marker text
		// replaced by 上午 or 下午.
		if (newTime.equals(nowTime)) {
			newTime = DataUtils.getDateString(time, "a hh:mm").replace("am", "上午").replace("AM", "上午")
					.replace("pm", "下午").replace("PM", "下午");
			this.listCtime = newTime;
		} else {
			// Yesterday is found by subtracting exactly 24 hours from now and comparing the
			// formatted yy-MM-dd strings.
			String yesterday = DataUtils.getDateString(new Date().getTime() - (1000 * 60 * 60 * 24), "yy-MM-dd");
			if (yesterday.equals(newTime)) {
				this.listCtime = "昨天";
			} else {
				// same year: show month and day only
				if (nowTime.substring(0, 2).equals(newTime.substring(0, 2))) {
					this.listCtime = DataUtils.getDateString(time, "MM-dd");
				} else {
					// Other years keep the full yy-MM-dd text computed above.
					this.listCtime = newTime;
				}
			}
		}
	}

	public String getToCustomerId() {
		return toCustomerId;
	}

	@Bean("to_customer_id")
	public void setToCustomerId(String toCustomerId) {
		this.toCustomerId = toCustomerId;
	}

	public String getNickname() {
		return nickname;
	}

	@Bean("nickname")
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPic() {
		return headPic;
	}

	@Bean("head_pic")
	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getContent() {
		return content;
	}

	@Bean("content")
	public void setContent(String content) {
		// Text that StringUtils.isEmpty reports empty leaves the earlier value in place instead of
		// clearing it.
		if (!StringUtils.isEmpty(content)) {
			this.content = content;
		}
	}

	public int getMessaegType() {
		return messaegType;
	}

	public void setMessaegType(int messaegType) {
		this.messaegType = messaegType;
	}

	public String getMtime() {
		return mtime;
	}

	@Bean("mtime")
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}

	public String getAttachIds() {
		return attachIds;
	}

	@Bean("attach_ids")
	public void setAttachIds(String attachIds) {
		this.attachIds = attachIds;
	}

	public String getFromCustomerId() {
		return fromCustomerId;
	}

	@Bean("from_customer_id")
	public void setFromCustomerId(String fromCustomerId) {
		this.fromCustomerId = fromCustomerId;
	}

	public String getMessageId() {
		return messageId;
	}

	@Bean("message_id")
	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public boolean isMine() {
		return isMine;
	}

	public void setMine(boolean isMine) {
		this.isMine = isMine;
	}

	private boolean isMine;

	@Bean("user_info")
	public void setUserInfo(Map<String, Object> user) {
		// Concatenating with "" turns a missing key into the text "null" rather than a null field;
		// a null map throws NullPointerException. The picture comes from the head_pic_domain key,
		// not head_pic.
		setNickname("" + user.get("nickname"));
		setHeadPic("" + user.get("head_pic_domain"));
	}
}

/*
 * Binds a list of chat conversations to rows that show the peer's name and circular avatar, the
 * date of the latest message, its content and an unread badge. Callers supply the list with
 * setData, which keeps the reference and refreshes. addData appends to that same list, so setData
 * must run first. getView inflates a row only once, caches its child views in a ViewHolder stored
 * as the view's tag, and rebinds those views from the conversation at each position.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.EmojTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<YWConversation> messagelist;
	/**
	 * Holder for the row currently being bound. getView reassigns it on every call, so it means
	 * something only inside a single call.
	 */
	private ViewHolder viewHolder;

	public MessageListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return (messagelist == null) ? 0 : messagelist.size();
	}

	public void setData(List<YWConversation> messagelist) {
		this.messagelist = messagelist;
		notifyDataSetChanged();
	}

	public void addData(List<YWConversation> messagelist) {
		// Appends into the list last given to setData. No copy is made, so the caller's list grows
		// as well.
		this.messagelist.addAll(messagelist);
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return messagelist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.im_messagelist_item, null);
			viewHolder = new ViewHolder();
			viewHolder.avatar = (ImageView) convertView
					.findViewById(R.id.user_img);
			viewHolder.chaterName = (TextView) convertView
					.findViewById(R.id.chater_name);
			viewHolder.chatDate = (TextView) convertView
					.findViewById(R.id.last_chat_date);
			viewHolder.lastChatContent = (EmojTextView) convertView
					.findViewById(R.id.last_chat_content);
			viewHolder.unReadCount = (TextView) convertView
					.findViewById(R.id.unread_chat_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		YWConversation conversation = messagelist.get(position);
		// Each conversation is cast to a peer-to-peer body, so a conversation with any other body
		// type throws ClassCastException here.
		YWP2PConversationBody conversationBody = (YWP2PConversationBody) conversation
				.getConversationBody();
		IYWContact contact = conversationBody.getContact();
		if (null != contact) {
			// The display name is preferred, and the user id is shown when the name is null.
			if (contact.getShowName() != null) {
				viewHolder.chaterName.setText(contact.getShowName());
			} else {
				viewHolder.chaterName.setText(contact.getUserId());
			}
			// When there is no avatar path, the launcher icon is loaded as the image, with the
			// default head picture as placeholder.
			if (contact.getAvatarPath() != null) {
				GlideImgLoadController.loadCircleFromUrl(context,
						contact.getAvatarPath(), viewHolder.avatar,
						R.drawable.ic_default_head_pic, false);
			}else{
				GlideImgLoadController.loadCircleFromUrl(context,
						R.drawable.ic_launcher, viewHolder.avatar,
						R.drawable.ic_default_head_pic, false);
			}
		}
		viewHolder.chatDate.setText(formatTime(conversation
				.getLatestTimeInMillisecond()));
		viewHolder.lastChatContent.setText(conversation.getLatestContent());
		int count = conversation.getUnreadCount();
		// a recycled row may have been hidden for an earlier conversation
		viewHolder.unReadCount.setVisibility(View.VISIBLE);
		// Ten or more unread messages get the wider badge background. Zero hides the badge but
		// keeps its space, because an INVISIBLE view is still laid out. For example, a count of 3
		// shows "3" on the layout's own background.
		if (count >= 10) {
			viewHolder.unReadCount
					.setBackgroundResource(R.drawable.count_point_more);
		} else if (count < 1) {
			viewHolder.unReadCount
			.setVisibility(View.INVISIBLE);
		}
		viewHolder.unReadCount.setText(count + "");
		return convertView;
	}

	/**
	 * 格式化时间
	 */
	private String formatTime(long today) {
		// Turns epoch milliseconds into a day-only string in the device's default time zone, so 0
		// gives "1970-01-01" in UTC. A new formatter is built on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = new Date(today);
		String t1 = sdf.format(d1);
		return t1;

	}

	/**
	 * Caches the five child views of a row so findViewById runs only when the row is first
	 * inflated.
	 */
	class ViewHolder {
		ImageView avatar;
		TextView chaterName;
		TextView chatDate;
		EmojTextView lastChatContent;
		TextView unReadCount;
	}
}

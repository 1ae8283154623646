/*
 * Passes the context and message list straight to ListMessageListAdapter and adds no behaviour of
 * its own, so rows, counts and items all come from that parent.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;

import com.mivenix.android.app.beans.Messages;
import com.mivenix.android.app.utils.BitmapAsyncLoad;

import java.util.List;

/**
 * 消息页的列表：ListMessageListAdapter 的消息行（头像由 Glide 加载，不用传入的加载器）
 */
public class MessageAdapter extends ListMessageListAdapter {

	public MessageAdapter(Context context, List<Messages> list, BitmapAsyncLoad bitmapLoad) {
		super(context, list);
	}
}

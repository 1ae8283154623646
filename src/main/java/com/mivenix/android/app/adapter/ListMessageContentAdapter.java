/*
 * Lays out a chat conversation, one Messages item per row. Every row inflates the same layout,
 * which holds one block for the user's own message and one for the other party's. getView shows
 * one block and hides the other according to isMine, then fills that block's text and circular
 * avatar. Child views are cached in a ViewHolder kept in the view's tag.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Messages;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.ContentTextView;

import java.util.List;

public class ListMessageContentAdapter extends BaseAdapter {

	private Context context;
	private List<Messages> messages;
	public ListMessageContentAdapter(Context context, List<Messages> messages) {
		this.context = context;
		this.messages = messages;
	}
	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because all rows share one layout, any recycled view fits any message, so a single view
		// type suffices.
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_send_message, null);
			vh.oppositeLinear = (LinearLayout) convertView.findViewById(R.id.item_send_message_linear_opposite);
			vh.oppositeHeadImage = (ImageView) convertView.findViewById(R.id.item_send_message_image_opposite);
			vh.oppositeContent = (ContentTextView) convertView.findViewById(R.id.item_send_message_text_opposite);
			vh.mineLinear = (LinearLayout) convertView.findViewById(R.id.item_send_message_linear_mine);
			vh.mineHeadImage = (ImageView) convertView.findViewById(R.id.item_send_message_image_mine);
			vh.mineContent = (ContentTextView) convertView.findViewById(R.id.item_send_message_text_mine);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		Messages message = messages.get(position);
		// Both visibilities are set on every bind because a recycled row may last have shown the
		// other side; for example, reusing a row that showed a received message for a sent one
		// hides the opposite block and shows the mine block.
		if (message.isMine()) {
			vh.mineLinear.setVisibility(View.VISIBLE);
			vh.oppositeLinear.setVisibility(View.GONE);
			vh.mineContent.setText(message.getContent());
			GlideImgLoadController.loadCircleFromUrl(context, message.getHeadPic(), vh.mineHeadImage, R.drawable.ic_default_head_pic, false);
		} else {
			vh.mineLinear.setVisibility(View.GONE);
			vh.oppositeLinear.setVisibility(View.VISIBLE);
			vh.oppositeContent.setText(message.getContent());
			GlideImgLoadController.loadCircleFromUrl(context, message.getHeadPic(), vh.oppositeHeadImage, R.drawable.ic_default_head_pic, false);
		}
		return convertView;
	}
	
	static class ViewHolder {
		LinearLayout oppositeLinear;
		ImageView oppositeHeadImage;
		ContentTextView oppositeContent;
		LinearLayout mineLinear;
		ImageView mineHeadImage;
		ContentTextView mineContent;
	}
}

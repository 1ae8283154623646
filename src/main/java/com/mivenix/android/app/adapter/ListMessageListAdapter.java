package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Messages;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.EmojiText;

import java.util.List;

/**
 * Inbox rows showing nickname, unread count, last time and last content.
 */
public class ListMessageListAdapter extends BaseAdapter{
	private Context context;
	private List<Messages> list;
	public ListMessageListAdapter(Context context,List<Messages>list) {
		this.context=context;
		this.list=list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder hoder;
		if(convertView!=null){
			hoder=(ViewHoder) convertView.getTag();
		}else{
			convertView=View.inflate(context, R.layout.item_list_message, null);
			hoder=new ViewHoder();
			hoder.head=(ImageView) convertView.findViewById(R.id.iv_item_message_head);
			hoder.nickname=(TextView) convertView.findViewById(R.id.tv_itemmessage_nickname);
			hoder.messagenumber=(TextView)convertView.findViewById(R.id.tv_itemmessage_number);
			hoder.content=(EmojiText)convertView.findViewById(R.id.tv_itemmessage_content);
			hoder.time=(TextView)convertView.findViewById(R.id.tv_itemmessage_time);
			convertView.setTag(hoder);
		}
		Messages message=list.get(position);
		hoder.nickname.setText(message.getNickname());
		// A count of zero or less hides the badge, and INVISIBLE keeps its space in the layout.
		if(message.getUnreadNum()>0){
			hoder.messagenumber.setVisibility(View.VISIBLE);
			hoder.messagenumber.setText(""+message.getUnreadNum());
		}else{
			hoder.messagenumber.setVisibility(View.INVISIBLE);
		}
		// An empty head URL skips the load, so a recycled row can keep the previous user's image.
		if(!StringUtils.isEmpty(message.getHeadPic())){
			GlideImgLoadController.loadCircleFromUrl(context,message.getHeadPic(),hoder.head,R.drawable.ic_default_head_pic,false);
		}
		// Time and content collapse with GONE when they are empty, and each branch resets
		// visibility for recycled rows.
		if(StringUtils.isEmpty(message.getListCtime())){
			hoder.time.setVisibility(View.GONE);
		}else{
			hoder.time.setVisibility(View.VISIBLE);
			hoder.time.setText(message.getListCtime());
		}
		if(StringUtils.isEmpty(message.getContent())){
			hoder.content.setVisibility(View.GONE);
		}else{
			hoder.content.setVisibility(View.VISIBLE);
			hoder.content.setText(message.getContent());
		}
		
		return convertView;
	}
	static class ViewHoder {
		ImageView head;
		TextView nickname;
		TextView messagenumber;
		EmojiText content;
		TextView time;
	}

}

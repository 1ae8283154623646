/*
 * Backs a list of nearby users, where each row shows a circular avatar, the nickname and a
 * distance label built from the user's distance string. The caller's list is held by reference, so
 * the set, add and delete helpers change that same list and then call notifyDataSetChanged to
 * redraw. refresh(List) swaps in a different list instead.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

/**
 * 附近的人适配器
 */
public class ListNearbyPeopleAdapter extends BaseAdapter {

	private Context context;
	private List<UserInfo> list;

	public ListNearbyPeopleAdapter(Context context, List<UserInfo> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Replaces the held reference without copying it, so later add, set and delete calls act on
	 * the new list.
	 */
	public void refresh(List<UserInfo> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void refresh(int position, UserInfo userInfo) {
		list.set(position, userInfo);
		notifyDataSetChanged();
	}

	/**
	 * Removes by index, so every row after the position moves up by one.
	 */
	public void delectItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	public void addItem(List<UserInfo> addList) {
		list.addAll(addList);
		notifyDataSetChanged();
	}
	public void addItem(int position,List<UserInfo> addList) {
		list.addAll(position, addList);
		notifyDataSetChanged();
	}
	public void addItem(int position,UserInfo addList) {
		list.add(position, addList);
		notifyDataSetChanged();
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
		// A reused row carries its holder in the tag, so the findViewById lookups run once per
		// inflated row rather than on every bind.
		if (convertView != null) {
			hoder = (ViewHoder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_list_nearbypeople, null);
			hoder = new ViewHoder();
			hoder.head = (ImageView) convertView.findViewById(R.id.item_list_nearbypeople_image_head);
			hoder.authen = (ImageView) convertView.findViewById(R.id.item_list_nearbypeople_image_authen);
			hoder.nickname = (TextView) convertView.findViewById(R.id.item_list_nearbypeople_text_name);
			hoder.distance = (TextView) convertView.findViewById(R.id.item_list_nearbypeople_text_distent);
			convertView.setTag(hoder);
		}
		UserInfo userInfo=list.get(position);
		GlideImgLoadController.loadCircleFromUrl(context, userInfo.getHead(), hoder.head,R.drawable.ic_default_head_pic,false);
		hoder.nickname.setText(userInfo.getNickName().toString());
		// Above 1000 the distance is shown in whole kilometres, otherwise in metres. For example,
		// "2500" gives 2500/1000 = "2km" and "1000" stays "1000m". A value that does not parse as
		// an int falls back to "0m".
		String dist="0m";
		try {
			int dis=Integer.parseInt(userInfo.getDistance());
			if (dis>1000) {
				dist=(dis/1000)+"km";
			}else {
				dist=userInfo.getDistance()+"m";
			}
		} catch (Exception e) {
			dist="0m";
		}
		hoder.distance.setText(dist);
		return convertView;
	}

	private class ViewHoder {
		private ImageView head;
		private ImageView authen;
		private TextView nickname;
		private TextView distance;
	}

}

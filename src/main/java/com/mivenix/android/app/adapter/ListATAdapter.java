/*
 * Lists users for picking an @-mention, showing a round avatar and a nickname in the shared
 * invite-row layout with its extra icon hidden. The add, delete and set methods edit the held list
 * in place and then call notifyDataSetChanged, whereas refresh(List) swaps in a new list
 * reference.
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

/****添加@ 不使用superadapter**/
public class ListATAdapter extends BaseAdapter {

	private Context context;

	private List<UserInfo> list;

	
	public ListATAdapter(Context context, List<UserInfo> list) {

		this.context = context;
		this.list = list;
		
	}

	/**
	 * Replaces the reference, so later adds and removes change the caller's new list.
	 */
	public void refresh(List<UserInfo> list) {
		this.list = list;
		notifyDataSetChanged();

	}
	
	/**
	 * Replaces the entry at position; an index outside the list throws.
	 */
	public void refresh(int position,UserInfo userInfo){
		list.set(position, userInfo);
		notifyDataSetChanged();
	}

	public void delectItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * 向列表中追加数据,
	 * 
	 * @param addList
	 *            追加的数据
	 * 
	 */

	public void addItem(List<UserInfo> addList) {
		// Appends to the end of the list.
		list.addAll(addList);
		notifyDataSetChanged();
	}

	/**
	 * Inserts the batch at position and shifts the later entries down.
	 */
	public void addItem(int position, List<UserInfo> addList) {
		list.addAll(position, addList);
		notifyDataSetChanged();
	}
	
	public void addItem(int position, UserInfo addList) {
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
		if (convertView != null) {
			hoder = (ViewHoder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_list_invite, null);
			hoder = new ViewHoder();
			hoder.head = (ImageView) convertView.findViewById(R.id.item_list_invite_nv);
			hoder.nickname = (TextView) convertView.findViewById(R.id.item_list_invite_tv);
			// The extra icon is hidden once, at inflation; recycled rows come from this adapter's
			// own layout, so they stay hidden.
			convertView.findViewById(R.id.item_list_invite_im).setVisibility(View.GONE);
			convertView.setTag(hoder);
		}
		UserInfo userInfo = list.get(position);
		
		GlideImgLoadController.loadCircleFromUrl(context, userInfo.getHead(), hoder.head, R.drawable.ic_default_head_pic,false);
		
		// A null nickname throws here, because this getView has no exception handling.
		hoder.nickname.setText(userInfo.getNickName().toString());
		
		return convertView;
	}

	static class ViewHoder {
		ImageView head;
		TextView nickname;
	}
}

/*
 * Backs a list of users that can each be ticked on or off for an invite. setData supplies the
 * list, and getView draws each UserInfo as a circular avatar, a nickname and a checked or
 * unchecked icon taken from its selection flag. setSelecte, hasSelect and getSelectData read and
 * flip that same flag. serChData swaps in search results while carrying over one selection, and
 * addItem appends to whatever list is current. Every method except getCount expects setData to
 * have run first.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;
import java.util.List;

public class ListInviteAdatper extends BaseAdapter {
	/**
	 * Held by reference, not copied, so addItem and selection changes also alter the list the
	 * caller passed in.
	 */
	private List<UserInfo> infos;
	private LayoutInflater inflater;
	private Context context;

	public ListInviteAdatper(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Flips the flag on the item at position; for example, an unselected row becomes selected and,
	 * after the redraw, shows the checked icon.
	 */
	public void setSelecte(int position) {
		if (infos.get(position).isSelecte()) {
			infos.get(position).setSelecte(false);
		} else {
			infos.get(position).setSelecte(true);
		}
		notifyDataSetChanged();
	}

	public boolean hasSelect() {
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).isSelecte()) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<UserInfo> getSelectData() {
		ArrayList<UserInfo> list = new ArrayList<UserInfo>();
		for (int i = 0; i < infos.size(); i++) {
			if (infos.get(i).isSelecte()) {
				list.add(infos.get(i));
			}
		}
		return list;
	}

	@Override
	public int getCount() {
		return infos == null ? 0 : infos.size();
	}

	@Override
	public Object getItem(int position) {
		return infos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(List<UserInfo> infos) {
		this.infos = infos;
		notifyDataSetChanged();
	}

	/**
	 * Only the first result is matched by nickname against the current list; if a current item
	 * with that nickname is selected, the first result is marked selected before the list is
	 * replaced. An empty result shows a toast and leaves the current list in place.
	 */
	public void serChData(List<UserInfo> infos) {
		if (infos.size() == 0) {
			Toast.makeText(context, "未搜到相关数据", 2).show();
		} else {
			for (int i = 0; i < this.infos.size(); i++) {
				if (infos.get(0).getNickName()
						.equals(this.infos.get(i).getNickName())) {
					if (this.infos.get(i).isSelecte()) {
						infos.get(0).setSelecte(true);
					}
				}
			}
			this.infos = infos;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo us = infos.get(position);
		if (convertView == null) {
			// No holder is kept, so the three child views are looked up again on every bind.
			convertView = inflater.inflate(R.layout.item_list_invite, null);
		}
		GlideImgLoadController
				.loadCircleFromUrl(
						context,
						us.getHead(),
						(ImageView) convertView
								.findViewById(R.id.item_list_invite_nv),
						R.drawable.ic_default_head_pic, false);
		TextView tv = (TextView) convertView
				.findViewById(R.id.item_list_invite_tv);
		ImageView im = (ImageView) convertView
				.findViewById(R.id.item_list_invite_im);
		tv.setText(us.getNickName());
		if (us.isSelecte()) {
			im.setImageResource(R.drawable.invite_check);
		} else {
			im.setImageResource(R.drawable.invite_uncheck);
		}
		return convertView;
	}

	public void addItem(List<UserInfo> result) {
		infos.addAll(result);
		notifyDataSetChanged();
	}
}

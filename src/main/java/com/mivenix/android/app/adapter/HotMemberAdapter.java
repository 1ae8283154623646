/*
 * Shows UserInfo items as grid cells with an avatar and a nickname. It inflates
 * item_grid_recomment only for new cells and hands each avatar URL to the shared BitmapAsyncLoad.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.BitmapAsyncLoad;

import java.util.List;

/**
 * 热门成员、推荐的人：头像和昵称的网格
 */
public class HotMemberAdapter extends SuperAdapter<UserInfo> {

	private BitmapAsyncLoad bitmapLoad;

	public HotMemberAdapter(Context context, List<UserInfo> datas, BitmapAsyncLoad bitmapLoad) {
		super(context, datas);
		this.bitmapLoad = bitmapLoad;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_grid_recomment, null);
		}
		// The nickname and avatar are both rewritten on every call, so a recycled cell never keeps
		// the previous user's data. The child views are looked up again each time because no
		// holder is stored.
		UserInfo user = datas.get(position);
		((TextView) convertView.findViewById(R.id.tv_gridRecomment_nickName)).setText(user.getNickName());
		bitmapLoad.loadBitmap(user.getHead(), (ImageView) convertView.findViewById(R.id.iv_gridRecomment_head));
		return convertView;
	}
}

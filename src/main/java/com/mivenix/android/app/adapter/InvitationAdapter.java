package com.mivenix.android.app.adapter;

import android.content.Context;

import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.BitmapAsyncLoad;

import java.util.List;

/**
 * 邀请、@ 选人列表：ListATAdapter 的头像和昵称行（type "at"；头像由 Glide 加载，不用传入的加载器）
 */
public class InvitationAdapter extends ListATAdapter {

	public InvitationAdapter(Context context, List<UserInfo> list, BitmapAsyncLoad bitmapLoad, String type) {
		super(context, list);
	}
}

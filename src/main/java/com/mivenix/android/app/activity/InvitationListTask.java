package com.mivenix.android.app.activity;

import android.os.AsyncTask;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请页的人员列表：我关注的人（follow_list，与 InviteActivity 相同）。
 * 参数 token、page、page_size，[nickname] 时只列昵称相符的人；结果替换列表内容。
 */
class InvitationListTask extends AsyncTask<String, Integer, List<UserInfo>> {

	private final InvitationOrTypiceActivity activity;

	InvitationListTask(InvitationOrTypiceActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<UserInfo> doInBackground(String... params) {
		JSONObject json = new JSONObject();
		try {
			json.put("token", params[0]);
			json.put("page", params[1]);
			json.put("page_size", params[2]);
			if (params.length > 3) {
				json.put("nickname", params[3]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("params", json);
		try {
			return DataLoadHelper.getFollowList(map);
		} catch (AppException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<UserInfo> result) {
		if (result != null) {
			activity.adapter.refresh(result);
		}
	}
}

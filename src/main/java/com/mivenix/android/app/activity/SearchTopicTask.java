package com.mivenix.android.app.activity;

import android.os.AsyncTask;

import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 邀请页检索话题：参数 token、page、page_size、关键字；在热门话题（hot_topic）中找名称含关键字的，
 * 每个话题作为一行（昵称处显示 #话题#，头像处为话题图片）。
 */
class SearchTopicTask extends AsyncTask<String, Integer, List<UserInfo>> {

	private final InvitationOrTypiceActivity activity;

	SearchTopicTask(InvitationOrTypiceActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected List<UserInfo> doInBackground(String... params) {
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, String> json = new HashMap<String, String>();
		json.put("token", params[0]);
		map.put("params", new JSONObject(json));
		try {
			Map<String, Object> data = JsonUtil.getJosn(HttpUtils.HttpUrlConn_post(URLs.get_hot_topic(), map));
			Map<String, Object> result = (Map<String, Object>) data.get("result");
			List<UserInfo> topics = new ArrayList<UserInfo>();
			for (String key : new String[] { "recommend_topic_list", "interest_tribe_list" }) {
				for (Map<String, Object> topic : (List<Map<String, Object>>) result.get(key)) {
					if (String.valueOf(topic.get("topic_name")).contains(params[3])) {
						UserInfo row = new UserInfo();
						row.setNickName("#" + topic.get("topic_name") + "#");
						row.setHead("" + topic.get("thumb"));
						topics.add(row);
					}
				}
			}
			return topics;
		} catch (Exception e) {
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

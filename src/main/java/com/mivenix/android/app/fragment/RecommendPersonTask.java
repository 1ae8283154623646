/*
 * Runs the recommendation request off the UI thread, then puts the returned users into
 * FindFragment's grid back on the UI thread. It reads the fragment's userInfo and page fields and
 * writes its recommends list and adapter, so it must only start after FindFragment.initData has
 * set them.
 */
package com.mivenix.android.app.fragment;

import android.os.AsyncTask;

import com.mivenix.android.app.NetworkException;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取推荐人员的异步任务，结果填入 FindFragment 的推荐列表
 */
class RecommendPersonTask extends
		AsyncTask<String, Integer, List<UserInfo>> {

	/**
	 * Reference to the owning fragment; the task reads and writes its package-private fields
	 * through it.
	 */
	private final FindFragment fragment;
	RecommendPersonTask(FindFragment fragment) {
		this.fragment = fragment ;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<UserInfo> doInBackground(String... params) {
		// The request body is a single "params" entry holding a JSON object with token, page (e.g.
		// "1") and page_size "4"; the execute arguments are not used.
		Map<String, Object> data = new HashMap<String, Object>();
		Map<String, String> map = new HashMap<String, String>();
		map.put("token", fragment.userInfo.getToken());
		map.put("page",  String.valueOf(fragment.page));
		map.put("page_size", String.valueOf(4));
		data.put("params", new JSONObject(map));
		try {
			return ApiClient.getRecommendUsers(data);
		} catch (NetworkException e) {
			e.printStackTrace();
			// A network failure yields null, which onPostExecute treats as no change, leaving the
			// previous users shown.
			return null;
		}
	}

	@Override
	protected void onPostExecute(List<UserInfo> entity) {
		super.onPostExecute(entity);
		if (entity != null) {
			// The list is cleared and refilled rather than replaced, so the object the adapter and
			// onItemClick use stays the same; an empty result empties the grid.
			fragment.recommends.clear(); 
			addRecommend(entity) ;
			fragment.adapter.notifyDataSetChanged();
		}
	}
	
	private void addRecommend(List<UserInfo> entity) {
		for (UserInfo friend : entity) {
			fragment.recommends.add(friend) ;
		}
	}
	
}

/*
 * Lists people the user can invite to answer, with pull-to-refresh paging and nickname search, and
 * returns the chosen ones as the activity result. Pull-down, an empty search and the first
 * onResume reset to page 1, while pull-up moves to the next page. visitNet checks connectivity and
 * runs getInvitation, whose onPostExecute replaces the adapter's data when isStart is set and
 * appends otherwise. SearchPeople fetches page 1 for a nickname and passes the results to
 * serChData. page, isStart and searchName are shared by these paths and read when each request is
 * built.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListInviteAdatper;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase.OnRefreshListener;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteActivity extends BaseActivity implements
		OnItemClickListener {
	private PullToRefreshListView mPullListView;
	private TopBar topBar;
	private ListView listView;
	private EditText searchText;
	private ImageView searchView;
	private ListInviteAdatper adapter;

	/**
	 * page is 1-based; isStart marks a request whose results replace the list rather than extend
	 * it.
	 */
	private int PAGESIZE = 15;
	private int page = 1;
	private boolean isStart = false;
	private String searchName = "";

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitation);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setButtonText("确定");
		topBar.setTitle("邀请回答");
		searchText = (EditText) findViewById(R.id.et_invitation_search);
		searchView = (ImageView) findViewById(R.id.iv_invitation_search);
		searchText.setHint("请输入昵称进行搜索");
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_invitation_list);
		// More rows load on a pull-up, not on scrolling to the end.
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();
		adapter = new ListInviteAdatper(this);
		listView.setAdapter(adapter);
		initListener();
	}

	private void initListener() {
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		searchView.setOnClickListener(this);
	}

	@Override
	protected void initData() {

		mPullListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down clears searchName, so the refreshed list is unfiltered.
						isStart = true;
						page = 1;
						searchName = "";
						visitNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isStart = false;
						// page is incremented before the request and is rolled back if the
						// load fails, so the same page is requested again next time.
						page = page + 1;
						visitNet();
					}

				});
		setLastUpdateTime();
	}

	/**
	 * Offline, no request runs: a pull-up's increment is undone and both refresh indicators are
	 * reset. Example: page 3, pull-up makes it 4, and being offline returns it to 3.
	 */
	private void visitNet() {
		if (HttpUtils.isNetworkConnected()) {
			// Token, page and page size are passed as strings in the order doInBackground reads
			// them.
			new getInvitation().execute(SharePerferncesUtil.getInstance()
					.getToken(), String.valueOf(page), String.valueOf(PAGESIZE));
		} else {
			UIHelper.TostMessage(getResources().getString(
					R.string.network_not_connected));
			if (!isStart) {
				page = page - 1;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			// The selected users are put under list in the launching intent and returned with
			// RESULT_OK.
			if (!adapter.hasSelect()) {
				Toast.makeText(InviteActivity.this, "请选择要邀请的人",
						Toast.LENGTH_SHORT).show();
				return;
			}
			Intent in = getIntent();
			in.putExtra("list", adapter.getSelectData());
			setResult(RESULT_OK, in);
			finish();
			break;
		case R.id.iv_invitation_search:
			// An empty box acts like a pull-down: page 1, no nickname filter, list replaced.
			if (StringUtils.isEmpty(searchText.getText().toString())) {
				isStart = true;
				page = 1;
				searchName = "";
				visitNet();
			} else {
				// Search always requests page 1 and replaces the list through serChData; later
				// pages keep its nickname.
				page = 1;
				searchName = searchText.getText().toString();
				new SearchPeople().execute(SharePerferncesUtil.getInstance()
						.getToken(), String.valueOf(1),
						String.valueOf(PAGESIZE), searchText.getText()
								.toString());
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		adapter.setSelecte(arg2);
	}

	/**
	 * Labels the refresh header with the current time and stores the current time string under
	 * MyAnswer's class name.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		SharePerferncesUtil.getInstance().putLastRefreshTime(
				MyAnswer.class.getName(),
				DataUtils.getCurTimeStr());
	}

	private String formatDateTime(long time) {
		// A zero timestamp gives an empty label.
		if (0 == time) {
			return "";
		}

		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	private boolean isFirst = true;

	@Override
	public void onResume() {
		super.onResume();
		// The first resume always starts a refresh; later resumes refresh only when
		// isOnTimeReflush reports the stored time is stale.
		if (isFirst) {
			mPullListView.doPullRefreshing(true, 500);
			isFirst = false;
		} else if (isOnTimeReflush()) {
			mPullListView.doPullRefreshing(true, 500);
		}
	}

	/**
	 * Reads the time stored under HomePageFragment's class name and returns true when its
	 * difference from now, from DataUtils.calDateDifferent, exceeds
	 * AppConif.getDefaultUpdatetime().
	 */
	private boolean isOnTimeReflush() {
		String lastRefreshTime = SharePerferncesUtil.getInstance()
				.getLastRefreshTime(HomePageFragment.class.getName());
		String currTime = DataUtils.getCurTimeStr();
		long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);
		return diff > AppConif.getDefaultUpdatetime();
	}

	private class getInvitation extends
			AsyncTask<String, Integer, List<UserInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<UserInfo> doInBackground(String... params) {
			List<UserInfo> userInfoList = null;
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("token", params[0]);
				jsonObject.put("page", params[1]);
				jsonObject.put("page_size", params[2]);
				// searchName is read from the field when the task runs, so pull-ups after a search
				// keep paging that nickname.
				if (!StringUtils.isEmpty(searchName)) {
					jsonObject.put("nickname", searchName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			map.put("params", jsonObject);
			try {
				userInfoList = DataLoadHelper.getFollowList(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			// A caught load error leaves this null, and onPostExecute treats null as failure.
			return userInfoList;
		}

		@Override
		protected void onPostExecute(List<UserInfo> result) {
			super.onPostExecute(result);
			boolean hasMoreData = true;
			if (result != null) {
				if (isStart) {
					adapter.setData(result);
				} else {
					adapter.addItem(result);
				}
				// An empty page tells the list there is no more to pull; a null result keeps
				// hasMoreData true and, on a pull-up, moves page back so it is requested again.
				if (result.size() == 0)
					hasMoreData = false;
			} else if (!isStart) {
				page = page - 1;
			}
			// Both indicators are completed because this task serves both pull directions.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		}
	}

	private class SearchPeople extends
			AsyncTask<String, Integer, List<UserInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Only search shows the loading dialog; onPostExecute closes it even when the result
			// is null.
			ShowLoding();
		}

		@Override
		protected List<UserInfo> doInBackground(String... params) {
			List<UserInfo> userInfoList = null;
			Map<String, Object> map = new HashMap<String, Object>();
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("token", params[0]);
				jsonObject.put("page", params[1]);
				jsonObject.put("page_size", params[2]);
				jsonObject.put("nickname", params[3]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			map.put("params", jsonObject);
			try {
				userInfoList = DataLoadHelper.getFollowList(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return userInfoList;
		}

		@Override
		protected void onPostExecute(List<UserInfo> result) {
			super.onPostExecute(result);
			CloseLoding();
			if (result != null) {
				// A null result leaves the current list unchanged.
				adapter.serChData(result);
			}

		}
	}
}

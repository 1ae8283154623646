/*
 * Shows a paged, pull-to-refresh list of users loaded with DataLoadHelper.getFollowList, with
 * nickname search; tapping a user returns that UserInfo to the caller with RESULT_OK. The refresh
 * listener, visitNet and the two tasks share page, isStart and searchName. isStart decides whether
 * a loaded page replaces or extends the adapter list, and searchName keeps later pages filtered by
 * the last search. The first onResume starts a refresh, and later resumes refresh only when
 * isOnTimeReflush finds the stored time is old enough.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListATAdapter;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AtActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private TopBar topBar;
	private ImageView searchView;
	private EditText searchText;

	private PullToRefreshListView mPullListView;
	private ListView listView;
	private WaitDialog waitDialog;

	/**
	 * Sent as "page_size" with every list and search request.
	 */
	private int PAGESIZE = 15;

	private ListATAdapter adapter;
	/**
	 * 1-based page number; pull-up raises it, while pull-down and search reset it to 1.
	 */
	private int page = 1;

	/* 是否是下拉刷新（从第一页重新加载） */
	private boolean isStart = false;
	private boolean isFirst = true;
	private List<UserInfo> list = new ArrayList<UserInfo>();
	/**
	 * Nickname filter added to getInvitation requests when not empty; pull-down and an empty
	 * search clear it.
	 */
	private String searchName = "";
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_at);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("@达人");

		searchText = (EditText) findViewById(R.id.et_invitation_search);
		searchView = (ImageView) findViewById(R.id.iv_invitation_search);
		searchText.setHint("请输入要@的达人");

		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_invitation_list);
		// Pulling up loads the next page; loading on scroll is off.
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();
		
		adapter = new ListATAdapter(this, list);
		listView.setAdapter(adapter);
		waitDialog = new WaitDialog(this);
		initListener();
	}
	
	

	private void initListener() {
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		searchView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {

		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// isStart = true makes onPostExecute replace the list instead of
						// appending, and clearing searchName returns to the full list.
						isStart = true;
						page = 1;
						searchName = "";
						visitNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isStart = false;
						// The page is advanced before the request. A failed load steps it back,
						// so the next pull-up asks for the same page again.
						page++;
						visitNet();
					}

				});

		setLastUpdateTime();
	}

	private void visitNet() {
		if (HttpUtils.isNetworkConnected()) {
			new getInvitation().execute(SharePerferncesUtil.getInstance()
					.getToken(), String.valueOf(page),
					String.valueOf(PAGESIZE));
		} else {
			UIHelper.TostMessage(getResources().getString(
					R.string.network_not_connected));
			// Offline, a pull-up's page increment is undone, and both indicators are completed
			// because either one may be running.
			if (!isStart && page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_invitation_search:
			// An empty search box acts like pull-down: a full reload from page 1 with no filter.
			if (StringUtils.isEmpty(searchText.getText().toString())) {
				isStart = true;
				page = 1;
				searchName = "";
				visitNet();
			} else {
				// The search always starts again from page 1, and later pages keep its nickname.
				page = 1;
				searchName = searchText.getText().toString();
				// isStart is left unchanged here; SearchPeople always replaces the list, and a
				// later pull-up appends page 2 of the same nickname.
				new SearchPeople().execute(SharePerferncesUtil.getInstance()
						.getToken(), String.valueOf(page),
						String.valueOf(PAGESIZE), searchText.getText()
								.toString());
			}

			break;

		}
	}

	/**
	 * 选择要@的达人
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The chosen user is put on the intent that launched this screen, which is handed back as
		// the result.
		UserInfo userInfo = (UserInfo) adapter.getItem(arg2);
		getIntent().putExtra("UserInfo", userInfo);
		AtActivity.this.setResult(RESULT_OK, getIntent());
		AtActivity.this.finish();
	}

	private void setLastUpdateTime() {
		// Shows the time on the pull label and stores the current time under MyAnswer's class
		// name.
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		SharePerferncesUtil.getInstance().putLastRefreshTime(
				MyAnswer.class.getName(), DataUtils.getCurTimeStr());
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label.
		if (0 == time) {
			return "";
		}

		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume always refreshes; later resumes refresh only when isOnTimeReflush
		// returns true.
		if (isFirst) {
			mPullListView.doPullRefreshing(true, 500);
			isFirst = false;
		} else {
			if (isOnTimeReflush()) {
				mPullListView.doPullRefreshing(true, 500);
			}
		}
	}

	/**
	 * 判断是否需要刷新 上一次更新时间与当前时间的差值大于默认更新间隔则刷新
	 * 
	 * @return
	 */
	private boolean isOnTimeReflush() {

		// Reads the time stored under HomePageFragment's class name, which setLastUpdateTime does
		// not write. It is compared with now through DataUtils.calDateDifferent against
		// AppConif.getDefaultUpdatetime().
		String lastRefreshTime = SharePerferncesUtil.getInstance()
				.getLastRefreshTime(HomePageFragment.class.getName());
		String currTime = DataUtils.getCurTimeStr();
		long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);
		return diff > AppConif.getDefaultUpdatetime() ? true : false;
	}
	
	private class getInvitation extends AsyncTask<String, Integer, List<UserInfo>> {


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
				// Adding the nickname keeps pull-up pages after a search limited to the same name.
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
			return userInfoList;
		}

		@Override
		protected void onPostExecute(List<UserInfo> result) {
			super.onPostExecute(result);
			boolean hasMoreData = true;
			if (result != null) {
				if (isStart) {
					adapter.refresh(result);
				} else {
					adapter.addItem(result);
				}
				// An empty page stops further pull-up loading; a null result leaves hasMoreData
				// true so the user can retry.
				if (result.size() == 0) {
					hasMoreData = false;
				}
			} else if (!isStart && page > 1) {
				page--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			// Also runs after a failed load, so the label shows the time of the last attempt.
			setLastUpdateTime();
		}
	}

	private class SearchPeople extends
			AsyncTask<String, Integer, List<UserInfo>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Search shows a wait dialog instead of the pull indicator.
			waitDialog.showWaittingDialog();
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
			waitDialog.dismissWaittingDialog();
			// A failed search (null) keeps the current list as it is.
			if (result != null) {
				adapter.refresh(result);
			}
		}
	}
}

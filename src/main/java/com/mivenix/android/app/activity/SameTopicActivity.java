/*
 * Shows posts matching the topic title from the launching intent, five per page, in a
 * pull-to-refresh list. visitNet starts the background task getData with the token, page and page
 * size. The task's result either replaces or extends the adapter's rows, depending on isStart,
 * which is set before each load. PAGE is shared by the pull listeners, visitNet and the task:
 * pull-up moves it forward, and it steps back when a pull-up load cannot finish. Scroll state
 * changes lock the adapter while the list moves and unlock it when the list stops.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Topic feed filtered by the title passed in the intent. It loads through an AsyncTask, and
 * the first page is requested when the screen opens.
 */
public class SameTopicActivity extends BaseActivity implements
		AbsListView.OnScrollListener {

	private PullToRefreshListView mPullListView;
	private ListView listView;
	private List<DynamicBean> list;
	private ListHomePageAdapter adapter;

	/**
	 * Page number starting at 1, sent as text. Pull-up raises it, and a failed pull-up lowers it
	 * again.
	 */
	private int PAGE = 1;
	private int PAGESIZE = 5;

	/**
	 * True means a successful result replaces the adapter's rows, false means they are appended.
	 * It also decides whether a failure steps PAGE back.
	 */
	private boolean isStart = false;

	private String title;

	private boolean isFirst = true;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sametopic);
		// The launching intent must carry a "title" extra. If there are no extras at all,
		// getExtras() returns null and this line throws. The title is both the bar text and the
		// search keyword of every request.
		title = (String) getIntent().getExtras().get("title");
		mPullListView = (PullToRefreshListView) findViewById(R.id.lv_homepage_list);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();
		// 初始化，并设置Adapter
		list = new ArrayList<DynamicBean>();
		listView.setOnScrollListener(this);
		adapter = new ListHomePageAdapter(this, list);
		listView.setAdapter(adapter);
				TopBar  topBar= (TopBar)findViewById(R.id.topbar);
		topBar.setTitle(title);
		topBar.setVisi(true,false,false,true,false,false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新时进行后台访问
						isStart = true;
						PAGE = 1;
						visitNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 上拉刷新时后台访问
						isStart = false;
						// PAGE goes up before the request and is rolled back when the load fails
						// or the device is offline.
						PAGE++;
						visitNet();
					}
				});
		// The first load counts as a refresh, so it replaces the rows and a failure does not lower
		// PAGE.
		isStart = true;
		visitNet();
		setLastUpdateTime();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// The adapter is unlocked only when scrolling stops; touch scrolling and flinging both
		// lock it.
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// 当不滚动时
			adapter.unlock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// 正在滚动时
			adapter.lock();
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			// 正在飞滚时
			adapter.lock();
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Parameters arrive as token, page and page size, in that order. The load runs off the main
	 * thread, and an AppException makes it return null.
	 */
	private class getData extends AsyncTask<String, Integer, DynamicBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected DynamicBean doInBackground(String... params) {
			DynamicBean dynamicBean = null;
			Map<String, Object> map1 = new HashMap<String, Object>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("token", params[0]);
			map.put("page", params[1]);
			map.put("page_size", params[2]);
			map.put("keyword", title);
			// The request fields are wrapped as a JSON object under "params", and the page text is
			// also passed as "catchKey".
			map1.put("params", new JSONObject(map));
			map1.put("catchKey", params[1]);
			try {
				dynamicBean = DataLoadHelper.getDynamic(SameTopicActivity.this,
						map1);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return dynamicBean;
		}

		@Override
		protected void onPostExecute(DynamicBean result) {
			super.onPostExecute(result);
			boolean hasMoreData = true;
			// A load counts as successful only with a non-null result whose status is "200".
			if (result != null && result.getStatus().equals("200")) {
				// 首先判断是刷新数据还是追加数据
				if (isStart) {
					adapter.refresh(result.getDynamiclist());
				} else {
					adapter.addItem(result.getDynamiclist());
				}
				// Only an empty page ends paging. For example, 3 rows with a page size of 5 still
				// leave hasMoreData true.
				if (result.getDynamiclist().size() == 0) {
					hasMoreData = false;
				}
			} else if (!isStart) {
				PAGE--;
			}
			// Both completion calls are made, whichever pull started the load.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			// hasMoreData stays true after a failure, so paging stays available.
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		}
	}

	/**
	 * 开启AsyncTask从网络端获取数据
	 */
	private void visitNet() {
		// When offline, no task runs and onPostExecute is never reached, so the rollback and the
		// completion calls are done here instead.
		if (HttpUtils.isNetworkConnected()) {
			new getData().execute(SharePerferncesUtil.getInstance()
					.getToken(), String.valueOf(PAGE), String
					.valueOf(PAGESIZE));
		} else {
			UIHelper.TostMessage(getResources().getString(
					R.string.network_not_connected));
			if (!isStart) {
				PAGE--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	/**
	 * 是否到达刷新判断条件
	 */
	private boolean isOnTimeReflush() {
		String lastRefreshTime = SharePerferncesUtil.getInstance()
				.getLastRefreshTime(HomePageFragment.class.getName());
		String currTime = DataUtils.getCurTimeStr();
		long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);
		return diff > AppConif.getDefaultUpdatetime();
	}

	private String formatDateTime(long time) {
		// Zero gives an empty label; any other time is formatted in the device's time zone to the
		// minute.
		if (0 == time) {
			return "";
		}

		return new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date(time));
	}

	/**
	 * 设置上次刷新时间
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		// The refresh time is stored under HomePageFragment's class name rather than this
		// activity's, so both share that key.
		SharePerferncesUtil.getInstance().putLastRefreshTime(
				HomePageFragment.class.getName(), DataUtils.getCurTimeStr());
	}
}

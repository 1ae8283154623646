/*
 * Shows a paged list of feed items in a pull-to-refresh list backed by ListHomePageAdapter.
 * Pull-down resets PAGE to 1 and replaces the contents, while pull-up increments PAGE and appends.
 * Both go through visitNet to DC.atmeList, whose live reply arrives in onDataReturn under key
 * "atmeList" and whose cached data arrives in onCacheReturn. isStart remembers which gesture is
 * pending, so a failed pull-up can roll PAGE back. onResume starts a refresh on its first call,
 * and after that only when the stored last-refresh time is older than AppConif's default interval.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListHomePageAdapter;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @我的列表
 *
 */
public class ATMeListActivity extends BaseActivity implements OnDataReturnListener,
		AbsListView.OnScrollListener {
	// 下拉刷新
	private PullToRefreshListView mPullListView;
	private ListView listView;
	/**
	 * 1-based page number sent with the next request; only pull-up raises it and only pull-down
	 * resets it.
	 */
	private int PAGE = 1;
	private int PAGESIZE = 10;
	/**
	 * True while the pending load came from pull-down (replace the list), false for pull-up
	 * (append to it).
	 */
	private boolean isStart = false;
	/**
	 * Makes onResume force a refresh on its first call only.
	 */
	private boolean isFirst = true;
	/**
	 * Passed to every atmeList request; nothing in this class changes it.
	 */
	private boolean isCache = true;
	private ListHomePageAdapter listHomePageAdapter;
	private ArrayList<DynamicBean> dynamicBeans;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_at_me);
	
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("@我的");
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);

		// 下拉刷新
		mPullListView = (PullToRefreshListView) findViewById(R.id.activity_at_me_pulltorefreshlist);
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();

		dynamicBeans = new ArrayList<DynamicBean>();
		listHomePageAdapter = new ListHomePageAdapter(
				ATMeListActivity.this, dynamicBeans);

		listView.setAdapter(listHomePageAdapter);
	}

	@Override
	protected void initData() {
		
		// Set a listener to be invoked when the list should be refreshed.
		// 设置刷新监听器
		// refreshView此参数为每个设置了刷新监听器的View，如果以后有多个View，这样就可以在一个方法中做处理了
		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {

				isStart = true;
				PAGE = 1;
				visitNet();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isStart = false;
				PAGE++;
				visitNet();
			}

		});

		setLastUpdateTime();

	}

	@Override
	public void onDataReturn(String key, Map<String, Object> result) {
		
		// 返回值处理
		if (!ResultUtil.disposeResult(ATMeListActivity.this, result)) {
			// A failed pull-up undoes its PAGE++ so the next pull-up asks for the same page again;
			// e.g. PAGE 3 fails, drops to 2, and the next pull-up requests 3 again. PAGE 1 is
			// never lowered.
			if (!isStart && PAGE > 1) {
				PAGE--;
			}
			// Both completion calls are made because the handler does not know which gesture
			// started the load.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			return;
		}

		if (key.equals("atmeList")) {
			ArrayList<Map<String, Object>> datas = ResultUtil
					.getListFromResult(result, "result");
			boolean hasMoreData = true;
			if (result != null) {
			
				if (isStart) {
					
					listHomePageAdapter.refresh(getList(datas));
				} else {
					listHomePageAdapter.addItem(getList(datas));
				}
				// An empty page turns off further pull-up loading through setHasMoreData(false).
				if (getList(datas).size()==0) {
					hasMoreData = false;
				}
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();

		}

	}

	/**
	 * Builds one DynamicBean per raw map. Every field except imgUrls goes through + "", so an
	 * absent key becomes the string "null". imgUrls is cast directly, so a value that is not a
	 * List throws ClassCastException.
	 */
	private ArrayList<DynamicBean> getList(ArrayList<Map<String, Object>> datas) {
		ArrayList<DynamicBean> dynamicBeanss = new ArrayList<DynamicBean>();
		for (Map<String, Object> map : datas) {
			DynamicBean dynamicBean = new DynamicBean();

			dynamicBean.setDynamicId(map.get("feed_id") + "");
			dynamicBean.setContent(map.get("content") + "");
			dynamicBean.setForwardUserId(map.get("forwardUserId") + "");
			dynamicBean.setForward(map.get("isForward") + "");
			dynamicBean.setForwardNumber(map.get("forwardNumber") + "");
			dynamicBean.setHeadString(map.get("headUrl") + "");
			dynamicBean.setCommentNumber(map.get("commentNumber") + "");
			dynamicBean.setPraise(map.get("isPraise") + "");
			dynamicBean.setPraiseNumber(map.get("praiseNumber") + "");
			dynamicBean.setCollection(map.get("isCollected") + "");
			dynamicBean.setAttention(map.get("isAttention") + "");
			dynamicBean.setOwn(map.get("isOwn") + "");
			List<String> imgUrls = (List<String>) map.get("imgUrls"); 
			dynamicBean.setImageurl(imgUrls);
			dynamicBean.setAddress(map.get("address") + "");
			dynamicBean.setNickName(map.get("nickName") + "");
			dynamicBeanss.add(dynamicBean);
		}

		return dynamicBeanss;
	}

	// 获取网络数据
	private void visitNet() {
		// When offline no request is sent; the toast is shown and the same PAGE rollback and
		// completion calls as a failed reply keep paging in step.
		if (HttpUtils.isNetworkConnected()) {
			DC.getInstance().atmeList(
					ATMeListActivity.this,
					SharePerferncesUtil.getInstance().getToken(),
					PAGE + "",
					PAGESIZE + "", isCache);

		} else {
			UIHelper.TostMessage(getResources().getString(
					R.string.network_not_connected));
			if (!isStart && PAGE > 1) {
				PAGE--;
			}
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
		}
	}

	/**
	 * Shows the current time as the list's last-updated label and stores the current time string
	 * as a last-refresh time in SharePerferncesUtil.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		SharePerferncesUtil
				.getInstance()
				.putLastRefreshTime(MyAnswer.class.getName(),
						DataUtils.getCurTimeStr());
	}

	private String formatDateTime(long time) {
		// Returns "" for 0. Otherwise it formats in the default time zone, e.g. "2000-01-01
		// 08:30"; java.sql.Date extends java.util.Date, so SimpleDateFormat accepts it.
		if (0 == time) {
			return "";
		}

		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}


	@Override
	public void onResume() {
		super.onResume();

		if (isFirst) {
			// Starts a refresh from code after a 500 ms argument, so the first visit loads without
			// the user pulling.
			mPullListView.doPullRefreshing(true, 500);
			isFirst = false;
		} else {
			if (isOnTimeReflush()) {
				mPullListView.doPullRefreshing(true, 500);
			}
		}
	}

	/**
	 * 判断是否到刷新的时间
	 * 
	 * @return
	 */
	private boolean isOnTimeReflush() {
		// Reads the saved refresh time under HomePageFragment's key and measures it against now
		// with DataUtils.calDateDifferent. It returns true only when the gap is strictly greater
		// than AppConif.getDefaultUpdatetime().
		String lastRefreshTime = SharePerferncesUtil.getInstance()
				.getLastRefreshTime(HomePageFragment.class.getName());
		String currTime = DataUtils.getCurTimeStr();
		long diff = DataUtils.calDateDifferent(lastRefreshTime, currTime);

		if (diff > AppConif.getDefaultUpdatetime()) { // 时间差大于默认刷新间隔时刷新数据
			return true;
		}

		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		
	}
	
	@Override
	public void onCacheReturn(String key, Map<String, Object> result) {
		// Cached data always replaces the whole list and is not passed through disposeResult.
		ArrayList<Map<String, Object>> datas = ResultUtil
				.getListFromResult(result, "result");
		listHomePageAdapter.refresh(getList(datas));
	}
	
}

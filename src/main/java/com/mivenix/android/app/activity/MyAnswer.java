/*
 * Shows the user's answers in a PullToRefreshListView, ten per page, loaded by the getMyanswer
 * AsyncTask through DataLoadHelper. Pull-down, the MyCircleUp event and resumes that start
 * doPullRefreshing reload page 1 and replace the rows, while pull-up raises PAGE and appends. PAGE
 * and isStart are shared by the gesture callbacks, visitNet and onPostExecute. onPostExecute rolls
 * PAGE back when a pull-up brings nothing, and swaps in an empty view with a button to
 * FastionQuestion when page 1 is empty. Tapping a row opens AnswerInfo.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListAnswerAdapter;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/*************************
 * 我的回答
 */
public class MyAnswer extends BaseActivity
		implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	// 列表及其adapter
	private PullToRefreshListView mPullListView;
	// 当期页码
	private int PAGE = 1;
	// 每次请求的数据条数
	private int PAGESIZE = 10;
	private ListView listView;
	private List<QuestionBean> list;
	private ListAnswerAdapter adapter;
	private TopBar topBar;
	/**
	 * True when the pending request replaces the list (pull-down or event), false when it appends
	 * a page. visitNet and onPostExecute read it to choose refresh or addItem and to decide
	 * whether PAGE is rolled back.
	 */
	private boolean isStart = false;
	/**
	 * Set until the first onResume, so the first resume always starts a refresh and later ones do
	 * so only when isOnTimeReflush allows it.
	 */
	private boolean isFirst = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_answer);
		topBar = ((TopBar) findViewById(R.id.topbar));
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("我的回答");
		mPullListView = ((PullToRefreshListView) findViewById(R.id.lv_homepage_list));
		mPullListView.setPullLoadEnabled(true);
		mPullListView.setScrollLoadEnabled(false);
		listView = mPullListView.getRefreshableView();
		// The adapter starts over an empty list; rows only arrive through refresh or addItem in
		// onPostExecute.
		list = new ArrayList<QuestionBean>();
		adapter = new ListAnswerAdapter(MyAnswer.this, list);
		listView.setAdapter(adapter);
		initListener();
	}

	private void initListener() {
		listView.setOnScrollListener(MyAnswer.this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		findViewById(R.id.btn_my_answer_empty_see).setOnClickListener(this);
		// Registered here and unregistered in onDestroy; while registered, each MyCircleUp event
		// reloads the list.
		EventBus.getDefault()
				.register(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_answer_empty_see:
			// The empty-state button opens FastionQuestion and closes this screen; every click,
			// this one included, then reaches BaseActivity.onClick.
			startActivity(new Intent(MyAnswer.this, FastionQuestion.class));
			finish();
			break;
		default:
			break;
		}
		super.onClick(v);
	}

	/**
	 * 事件总线，收到事件后刷新界面
	 */
	public void onEventMainThread(MyCircleUp event) {
		// Same reset as a pull-down: page 1 with isStart true, so the response replaces the rows
		// instead of appending.
		isStart = true;
		PAGE = 1;
		visitNet();
	}

	@Override
	protected void initData() {
		// 下拉刷新及加载更多
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isStart = true;
						PAGE = 1;
						LogUtils.e("--------------------下拉刷新---------------------"
								+ PAGE);
						visitNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// PAGE is incremented before the request; a failed or empty pull-up
						// rolls it back so the next pull-up asks for the same page again.
						isStart = false;
						LogUtils.e("-----------------上拉刷新-----------------------"
								+ ++PAGE);
						visitNet();
					}
				});
		// Called once here so the label shows a time before the first load finishes.
		setLastUpdateTime();
	}

	private void visitNet() {
		// Offline, no request is made: a pull-up (isStart false) takes PAGE back, and both pull
		// directions are marked complete.
		if (HttpUtils.isNetworkConnected()) {
			// doInBackground reads only the token argument; page and page size are read from the
			// fields when the task runs.
			new getMyanswer().execute(
					SharePerferncesUtil.getInstance().getToken(),
					String.valueOf(PAGE),
					String.valueOf(PAGESIZE));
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
	 * 请求网络获取我的回答
	 * 
	 */
	private class getMyanswer extends AsyncTask<String, Integer, QuestionBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected QuestionBean doInBackground(
				String... params) {
			QuestionBean answerBean = null;
			Map<String, Object> map = new HashMap<>();
			Map<String, String> pa = new HashMap<>();
			// Builds {"params": {token, page, page_size}} for DataLoadHelper.getMYANswer; an
			// AppException is only printed, leaving null for onPostExecute.
			pa.put("token", params[0]);
			pa.put("page", "" + PAGE);
			pa.put("page_size", "" + PAGESIZE);
			JSONObject json = new JSONObject(pa);
			map.put("params", json);
			try {
				answerBean = DataLoadHelper.getMYANswer(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return answerBean;
		}

		@Override
		protected void onPostExecute(QuestionBean result) {
			super.onPostExecute(result);
			// Stays true unless a 200 response carries an empty list; it drives both the PAGE
			// rollback and setHasMoreData.
			boolean hasMoreData = true;
			if (null != result) {
				if (result.getStatus()
						.equals("200")) {
					// isStart chooses between replacing the rows (page 1 reload) and appending
					// them (pull-up).
					if (isStart) {
						adapter.refresh(result.getList());
					} else {
						adapter.addItem(result.getList());
					}
					if (result.getList()
							.size() > 0) {
						findViewById(R.id.rl_my_answer_empty_view)
								.setVisibility(View.GONE);
						mPullListView.setVisibility(View.VISIBLE);
					} else {
						// The empty view is shown only for page 1; an empty later page just ends
						// paging. A later load with answers shows the list again.
						if (PAGE == 1) {
							findViewById(R.id.rl_my_answer_empty_view)
									.setVisibility(View.VISIBLE);
							mPullListView.setVisibility(View.GONE);
						}
						hasMoreData = false;
					}
				}
			}
			// Worked case: a pull-up moves PAGE from 2 to 3, and a null result, a non-200 status
			// or an empty list brings it back to 2. Reloads never roll back, since they always ask
			// for page 1.
			if (!isStart && (null == result || !"200".equals(result.getStatus()) || !hasMoreData)) {
				PAGE--;
			}
			// Both completion calls run whatever the outcome and whichever gesture started the
			// load.
			mPullListView.onPullDownRefreshComplete();
			mPullListView.onPullUpRefreshComplete();
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		}
	}

	@Override
	public void onScroll(AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// No scroll state triggers anything; more rows load only through the pull-up callback.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		default:
			break;
		}
	}

	private void setLastUpdateTime() {
		// The label shows the current time as yyyy-MM-dd HH:mm; a separate DataUtils time string
		// is saved under this class's name.
		String text = formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
		// 把刷新的时间记录到sharepreference
		SharePerferncesUtil.getInstance()
				.putLastRefreshTime(MyAnswer.class.getName(),
						DataUtils.getCurTimeStr());
	}

	private String formatDateTime(long time) {
		// A zero time gives an empty label; the callers here always pass the current time.
		if (0 == time) {
			return "";
		}
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume always refreshes; later resumes refresh only when isOnTimeReflush
		// reports the interval has passed. Both call doPullRefreshing with true and 500.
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
	 * 判断是否满足刷新条件
	 * 
	 */
	private boolean isOnTimeReflush() {
		String lastRefreshTime = SharePerferncesUtil.getInstance()
				.getLastRefreshTime(HomePageFragment.class.getName());
		String currTime = DataUtils.getCurTimeStr();
		// True only when the gap between the stored last-refresh time and now is strictly greater
		// than AppConif.getDefaultUpdatetime(); an equal gap counts as not due.
		long diff = DataUtils.calDateDifferent(
				lastRefreshTime,
				currTime);
		return diff > AppConif.getDefaultUpdatetime();
	}

	/**
	 * 跳转详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view,
			int position,
			long id) {
		// Expects the clicked row's tag to be a QuestionBean; its answer id goes to AnswerInfo as
		// the AnswerInfoId extra.
		QuestionBean qb = (QuestionBean) view.getTag();
		Intent in = new Intent(MyAnswer.this, AnswerInfo.class);
		in.putExtra("AnswerInfoId",
				qb.getAnswerId());
		startActivity(in);
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}

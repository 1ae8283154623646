/*
 * Shows a paged, pull-to-refresh list of customers fetched with DC's colleagueList request, which
 * every call here sends with the saved token and "0". initData binds the shared customers list to
 * its adapter and asks for page 1. onDataReturn clears the list when isRefresh is set, appends the
 * returned page and updates a header text whose alignment depends on its line count. Pull-down,
 * and an OK result from SelectTradeActivity, reload from page 1; pull-up asks for the next page
 * only while the last page was full. Tapping a row opens PersionPage for that customer.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.SameTradeAdapter;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase.OnRefreshListener;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:相同行业的人
 */
public class SameTradeActivity extends BaseActivity implements
		OnDataReturnListener, OnRefreshListener<ListView>, OnItemClickListener {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * One-based page number; reset to 1 on every reload and raised only by pull-up.
	 */
	private int page = 1;
	private final int pageSize = 10;
	/**
	 * Cleared once a response holds fewer than 10 customers, which stops pull-up from sending more
	 * requests.
	 */
	private boolean isHasMore = true;
	/**
	 * Tells onDataReturn whether to replace (true) or append to the customers list.
	 */
	private boolean isRefresh = true;
	/**
	 * The adapter holds this same list instance, so it is changed in place and followed by
	 * notifyDataSetChanged rather than reassigned.
	 */
	private List<Customer> customers;
	private SameTradeAdapter sameTradeAdapter;
	private TextView textView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_same_trade);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("相同行业的人");
		// Both views route their clicks to onClick below; only the trade selector is handled
		// there, other ids go through super.onClick.
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.activity_same_trade_relative_same)
				.setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_same_trade_list);
		textView = (TextView) findViewById(R.id.activity_same_trade_text);

		pullToRefreshListView.setOnRefreshListener(this);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		customers = new ArrayList<Customer>();
		sameTradeAdapter = new SameTradeAdapter(this, customers);
		listView.setAdapter(sameTradeAdapter);
		// isRefresh starts true, so this first response replaces the empty list.
		DC
				.getInstance()
				.colleagueList(this,
						SharePerferncesUtil.getInstance().getToken(), "0",
						page, pageSize);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_same_trade_relative_same:
			startActivityForResult(new Intent(this, SelectTradeActivity.class),
					SELECT_TRADE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Request code that onActivityResult matches to recognise the SelectTradeActivity result.
	 */
	private final int SELECT_TRADE = 0XFF01;

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// Both indicators stop before the result check, so they end even when disposeResult
		// rejects the response.
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
		if (ResultUtil.disposeResult(SameTradeActivity.this, result)) {
			if (isRefresh) {
				customers.clear();
			}
			Map<String, Object> data = (Map<String, Object>) result
					.get("result");
			// The posted runnable runs after the text set below is laid out, so getLineCount sees
			// the new text: one line is aligned right, wrapped text left.
			textView.post(new Runnable() {
				@Override
				public void run() {
					if (textView.getLineCount() == 1) {
						textView.setGravity(Gravity.RIGHT | Gravity.CENTER);
					} else {
						textView.setGravity(Gravity.LEFT | Gravity.CENTER);
					}
				}
			});
			textView.setText("" + data.get("follow_vocation"));
			List<Customer> cs = ResultUtil.getListFromResult(data, "result",
					Customer.class);
			// The literal 10 equals pageSize; e.g. a page of 7 customers sets isHasMore false.
			if (cs.size() < 10) {
				isHasMore = false;
			} else {
				isHasMore = true;
			}
			customers.addAll(cs);
			sameTradeAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked trade reloads from page 1 with the same request arguments as initData.
		if(requestCode == SELECT_TRADE && resultCode == RESULT_OK){
			isRefresh = true;
			page = 1;
			DC
					.getInstance()
					.colleagueList(this,
							SharePerferncesUtil.getInstance().getToken(), "0",
							page, pageSize);
			setLastUpdateTime();
		}
	}
	
	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		page = 1;
		DC
				.getInstance()
				.colleagueList(this,
						SharePerferncesUtil.getInstance().getToken(), "0",
						page, pageSize);
		setLastUpdateTime();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Set before the check so the next response appends; when isHasMore is false no request is
		// sent.
		isRefresh = false;
		if (isHasMore) {
			page++;
			DC
					.getInstance()
					.colleagueList(this,
							SharePerferncesUtil.getInstance().getToken(), "0",
							page, pageSize);
		}
	}

	/**
	 * Shows the current time as the pull label and stores the refresh time under this class's
	 * name.
	 */
	private void setLastUpdateTime() {
		String text = DataUtils.getDateStringTo(System.currentTimeMillis());
		pullToRefreshListView.setLastUpdatedLabel(text);
		SharePerferncesUtil.getInstance().putLastRefreshTime(
				SameTradeActivity.class.getName(), DataUtils.getCurTimeStr());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, PersionPage.class);
		// position indexes customers directly.
		intent.putExtra("UserId", customers.get(position).getCustomerId());
		startActivity(intent);
	}

}

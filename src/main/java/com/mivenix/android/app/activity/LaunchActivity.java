/*
 * Lets the user pick a friend to start a private chat from a searchable, paged list. Every page
 * request goes through DC.friendList with the current page, PAGE_SIZE and the search box text, and
 * replies come back to onDataReturn, which either replaces or extends the shared customers list
 * depending on isRefresh. Pull-to-refresh and search restart at page 1, while load-more asks for
 * the next page only while hasMoreUser is set. Tapping a row opens the chat with that customer's
 * IM user id.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListLaunchAdapter;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.PullToRefreshList;
import com.mivenix.android.app.widget.PullToRefreshList.OnRefreshListener;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 发起聊天
 */
public class LaunchActivity extends BaseActivity implements OnItemClickListener, OnRefreshListener, OnDataReturnListener{

	private ListView listView;
	private PullToRefreshList pullToRefreshList;
	private ImageButton searchBut;
	private EditText searchEdit;

	private WaitDialog waitDialog;

	private ListLaunchAdapter listLaunchAdapter;
	private List<Customer> customers;

	private UserInfo userInfo;

	/**
	 * Page number of the latest request, starting at 1; onLoadMore advances it before sending.
	 */
	private int page = 1;
	private static final int PAGE_SIZE = 10;
	/**
	 * Tells onDataReturn whether the next reply replaces the list (true) or is appended to it
	 * (false).
	 */
	private boolean isRefresh = true;
	/**
	 * Cleared when a reply brings fewer than PAGE_SIZE customers, which stops further load-more
	 * requests until a later full page sets it again.
	 */
	private boolean hasMoreUser = true;


	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_launch);

		TopBar topBar=(TopBar) findViewById(R.id.topbar);
		topBar.setTitle("私信");
		topBar.setVisi(true, false, false, true, false, false);

		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.activity_launch_list_result);

		listView.setOnItemClickListener(this);
		searchBut = (ImageButton) findViewById(R.id.activity_launch_but_search);
		searchBut.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.activity_launch_edit_search);
		pullToRefreshList = (PullToRefreshList) findViewById(R.id.activity_launch_pulltorefreshList);
		pullToRefreshList.setOnRefreshListener(this);
		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {

		userInfo = SharePerferncesUtil.getInstance().getUserInfo();

		customers = new ArrayList<>();
		listLaunchAdapter = new ListLaunchAdapter(this, customers);
		listView.setAdapter(listLaunchAdapter);

		// The first load asks for page 1 filtered by the search box text and shows the wait dialog
		// until the reply arrives.
		DC.getInstance().friendList(LaunchActivity.this, SharePerferncesUtil.getInstance().getToken(), page+"", PAGE_SIZE+"", searchEdit.getText().toString(), true);
		waitDialog.showWaittingDialog();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_back:
			finish();
			break;
		case R.id.activity_launch_but_search:
			// Only the trimmed text is checked for emptiness; the request below sends the box text
			// as entered.
			String searchStr = searchEdit.getText().toString().trim();
			if (StringUtils.isEmpty(searchStr)) {
				Toast.makeText(this,"请输入查询内容",Toast.LENGTH_LONG).show();
			}else {
				// A search starts again from page 1, since
				// the reply replaces the list.
				page = 1;
				DC.getInstance().friendList(LaunchActivity.this, SharePerferncesUtil.getInstance().getToken(), page+"", PAGE_SIZE+"", searchEdit.getText().toString(), false);
				waitDialog.showWaittingDialog();
				isRefresh = true;
			}
			
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        UIHelper.toChating(LaunchActivity.this, customers.get(position).getImUserId());
	}

	@Override
	public void onRefresh() {
		// No wait dialog here; onDataReturn stops the pull-to-refresh indicator instead.
		isRefresh = true;
		page = 1;
		DC.getInstance().friendList(LaunchActivity.this, SharePerferncesUtil.getInstance().getToken(), page+"", PAGE_SIZE+"", searchEdit.getText().toString(), false);
	}

	@Override
	public void onLoadMore() {
		if (hasMoreUser) {
			isRefresh = false;
			page++;
			// Load-more keeps the current search text, so later pages follow the same filter as
			// the first one.
			DC.getInstance().friendList(LaunchActivity.this, SharePerferncesUtil.getInstance().getToken(), page+"", PAGE_SIZE+"", searchEdit.getText().toString(), false);
			waitDialog.showWaittingDialog();
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		pullToRefreshList.stopRefresh();
		waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(LaunchActivity.this, result)) {
			List<Customer> cs = ResultUtil.getListFromResult(result, "result", Customer.class);
			if (isRefresh) {
				customers.clear();
			}
			// Example: with PAGE_SIZE 10, a reply of 10 customers keeps load-more on, while a
			// reply of 7 marks the end of the list.
			if (cs.size() < PAGE_SIZE) {
				hasMoreUser = false;
			}else {
				hasMoreUser = true;
			}
			customers.addAll(cs);
			listLaunchAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		// Cached entries are appended without clearing, so they add to whatever the list already
		// holds.
		List<Customer> cs = ResultUtil.getListFromResult(result, "result", Customer.class);
		customers.addAll(cs);
		listLaunchAdapter.notifyDataSetChanged();
	}
}

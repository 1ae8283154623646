/*
 * Shows the current user's blacklist in pages of 20, loaded by a background task. Loading more is
 * done by pulling up; pull-down refresh is turned off. The page counter is shared by every load:
 * it moves forward after each non-empty page and goes back to 1 after returning from user
 * selection. An empty first page swaps the list for an empty-state view.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListBlacklistAdapter;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BlackListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
    private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private ListBlacklistAdapter listBlacklistAdapter;
	/**
	 * The next page to request; it starts at 1 and advances only after a page comes back with
	 * data.
	 */
	private int page = 1;
	private UserInfo userInfo;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blacklist);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("黑名单");
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setButtonText("添加");
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_blacklist);
		listView = pullToRefreshListView.getRefreshableView();
		// Only pull-up loading is left on, and it drives onPullUpToRefresh.
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setOnRefreshListener(this);
		findViewById(R.id.iv_black_image).setOnClickListener(this);
		findViewById(R.id.tv_black_desc).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		// userInfo must be read before the first task runs, because the background work reads its
		// token.
		new getBlackList().execute();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
        case R.id.bt_topbar_rightbutton:
            Intent intent=new Intent(this, SelectUserActivity.class);
            // The request code is not checked on return; every result triggers a reload.
            startActivityForResult(intent, 0);
            break;
        }
	}
	

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//在黑名单页面添加用户 刷新用户列表
    	page = 1;
		// The reload runs for every result code, including cancel, and starts again from page 1.
		new getBlackList().execute();
        super.onActivityResult(requestCode, resultCode, data);
    }

	// 下拉刷新已禁用
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	/**
	 * 加载黑名单列表
	 * 
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		new getBlackList().execute();
	}

	/**
	 * Fetches one page off the main thread, then updates the views in onPostExecute on the UI
	 * thread.
	 */
	private class getBlackList extends AsyncTask<Void, Integer, List<UserInfo>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding();
		}

		@Override
		protected List<UserInfo> doInBackground(Void... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2 = new HashMap<String, String>();
			map2.put("token", userInfo.getToken());
			map2.put("page", String.valueOf(page));
			map2.put("page_size", "20");
			// The server receives token, page and page_size under a single params key as a JSON
			// object.
			map.put("params", new JSONObject(map2));
			List<UserInfo> blackList = null;
			try {
				// On AppException the list stays null and onPostExecute treats it like an empty
				// page.
				blackList = DataLoadHelper.getBlackList(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return blackList;
		}

		@Override
		protected void onPostExecute(List<UserInfo> result) {
			super.onPostExecute(result);
			CloseLoding();
			if (result == null || result.isEmpty()) {
				TostMessage("没有更多的数据了");
				// Only an empty first page means no blacklist at all; an empty later page just
				// ends paging.
				if (page == 1) {
					
					findViewById(R.id.rl_black_empty_view).setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
				}
				return;
			}
			
			findViewById(R.id.rl_black_empty_view).setVisibility(View.GONE);
			pullToRefreshListView.setVisibility(View.VISIBLE);
			// Example: after page 1 returns rows, page becomes 2, so the next pull-up asks for
			// page 2.
			page++;
			List<UserInfo> listblise = result;
			// A new adapter is built from this result's rows and set on the list each time a page
			// arrives.
			listBlacklistAdapter = new ListBlacklistAdapter(BlackListActivity.this, listblise, userInfo);
			listView.setAdapter(listBlacklistAdapter);
			listBlacklistAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Shows the empty-state view and hides the list.
	 */
	public void hideEmptyView() {
	    findViewById(R.id.rl_black_empty_view).setVisibility(View.VISIBLE);
        pullToRefreshListView.setVisibility(View.GONE);
	}
}

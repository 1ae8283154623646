/*
 * Shows the user's circle as a grid built from the friend-list endpoint, fifteen entries per page,
 * each with avatar URL, id and nickname. initData posts one page request at a time, guarded by
 * load. Page 1 replaces the grid, later pages append, and page only advances after a non-empty
 * page. Each resume restarts at page 1, and an idle scroll that reaches the last cell asks for the
 * next page. Tapping a cell opens PersionPage for that user id.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.MyCircleAdapter;
import com.mivenix.android.app.beans.AttentionBean;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*****************************
 * 我的圈子中用户列表 
 */
public class MyCircleActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		AbsListView.OnScrollListener {

	private GridView gridview;
	private MyCircleAdapter adapter;
	/**
	 * Last-visible position and screen y of the last cell at the previous idle check;
	 * onScrollStateChanged compares against them before loading.
	 */
	private int getLastVisiblePosition = 0, lastVisiblePositionY = 0;
	private int page = 1; //当前页 
	/**
	 * Guards initData against a second request while one is pending; each callback path inside
	 * initData sets it back to false.
	 */
	private boolean load = false;//是否正在加载 

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mycircle);
		TopBar topBar = (TopBar) findViewById(R.id.activity_mycircle_topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("我的圈子");
		gridview = (GridView) findViewById(R.id.activity_my_circle_gridview);
		adapter = new MyCircleAdapter(MyCircleActivity.this);
		gridview.setAdapter(adapter);

		initListener();
	}

	private void initListener() {
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		gridview.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/*******************************
	 * 数据加载及解析 
	 */
	@Override
	protected void initData() {
		// When a request is pending the call is skipped entirely, so scroll-triggered calls during
		// a load are dropped, not queued.
		if (!load) {
			// 设置参数
			Params params = Params.createParams();
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			params.add("page", page + ""); // 当前页码 
			params.add("page_size", "15");

			load = true;
			HttpUtils.postJson(URLs.URL_FRIEND_LIST, params, new HttpUtils.Listener() {

				@Override
				public void onSuccess(JSONObject response) {
					try {
						// 错误消息解析
						if (ResultUtil.disposeResult(response)) {
							// 预充数据存放 
							ArrayList<AttentionBean> al = new ArrayList<AttentionBean>();

							JSONArray ja = response.getJSONArray("result");

							// 如果无数据 ，则提示用户
							if (ja.length() == 0) {
								load = false;
								Toast.makeText(MyCircleActivity.this, "无更多数据", Toast.LENGTH_SHORT).show();
								return;
							}

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jbb = ja.getJSONObject(i);
								AttentionBean sb = new AttentionBean();
								// getString throws on a missing key; the catch below then drops
								// the whole page and page is not advanced.
								sb.setUrl(jbb.getString("head_pic"));
								sb.setId(jbb.getString("customered_id"));
								sb.setNickname(jbb.getString("nickname"));
								al.add(sb);
							}

							// 数据
							if (page == 1) {
								adapter.setData(al);
							} else {
								adapter.addData(al);
							}
							page++;

						}
						// Also reached when ResultUtil.disposeResult rejects the response; page
						// then stays the same.
						load = false;
					} catch (JSONException e) {
						load = false;
						TostMessage("解析异常");
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String msg) {
					load = false;
					TostMessage("网络异常");
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 进入个人页
		Intent in = new Intent(MyCircleActivity.this, PersionPage.class);
		// The cell's tag is cast to String and passed as the user id; a tag of another type would
		// throw ClassCastException.
		in.putExtra("UserId",
				(String) view.getTag());
		startActivity(in);
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {
		// 控制翻页 
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			// Loads more only when the grid is idle and its last item is visible. Example: 15
			// cells, last visible position 14, last child at y 1200; the pair differs from the
			// stored one, so it is saved and initData runs.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				// 获取item在当前屏幕位置  
				View v = view.getChildAt(view.getChildCount() - 1);
				int[] location = new int[2];
				// 获取在整个screen的位置  
				v.getLocationOnScreen(location);
				int y = location[1];

				// 最后可见位置变化时才翻页    
				if (view.getLastVisiblePosition() != getLastVisiblePosition && lastVisiblePositionY != y) {
					getLastVisiblePosition = view.getLastVisiblePosition();
					lastVisiblePositionY = y;
					initData();
				}

			}
			// Both stored values are cleared after each idle event, so the next idle check
			// compares against 0.
			getLastVisiblePosition = 0;
			lastVisiblePositionY = 0;
			break;
		}

	}

	@Override
	public void onScroll(AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
	}

	@Override
	protected void onResume() {
		// Every resume restarts at page 1, so returning to the screen replaces the grid with the
		// first page; if a request is still pending, initData skips this call.
		page = 1;
		initData();
		super.onResume();
	}

}

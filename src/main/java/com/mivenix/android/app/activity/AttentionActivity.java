package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.MyAttAdapter;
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

/**
 * 我的关注：我关注的人，15 个一页；点头像进个人主页，右上角“添加关注”
 */
public class AttentionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private GridView gridview;
	private MyAttAdapter adapter;
	/** 下一次要取的页，只在取到数据后加一 */
	private int page = 1;
	/** 请求进行中，防止重复取同一页 */
	private boolean load = false;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_fans);
		TopBar tb = (TopBar) findViewById(R.id.topbar);
		tb.setVisi(true, false, false, true, false, true);
		tb.setTitle("我的关注");
		tb.setButtonText("添加关注");
		gridview = (GridView) findViewById(R.id.activity_my_att_listview);
		adapter = new MyAttAdapter(this);
		gridview.setAdapter(adapter);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		gridview.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bt_topbar_rightbutton) {
			startActivity(new Intent(this, AddAttention.class));
		}
	}

	@Override
	protected void initData() {
		// Stops the scroll listener from sending a second request before the reply arrives. Both
		// callbacks reset the flag.
		if (load) {
			return;
		}
		Params p = Params.createParams();
		p.add("token", SharePerferncesUtil.getInstance().getToken());
		p.add("page", "" + page);
		p.add("page_size", "15");
		load = true;
		HttpUtils.postJson(URLs.URL_MYFANSORMYATTENTION, p, new HttpUtils.Listener() {
			@Override
			public void onSuccess(JSONObject response) {
				load = false;
				try {
					if (ResultUtil.disposeResult(response)) {
						JSONArray ja = response.getJSONArray("result");
						// An empty page leaves page unchanged, so each later stop at the end asks
						// for the same page again and toasts again.
						if (ja.length() == 0) {
							if (page == 1) {
								findViewById(R.id.rl_my_fans_empty_view).setVisibility(View.VISIBLE);
								gridview.setVisibility(View.GONE);
							}
							TostMessage("无更多数据");
							return;
						}
						ArrayList<AttentionBean> al = new ArrayList<AttentionBean>();
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jbb = ja.getJSONObject(i);
							AttentionBean sb = new AttentionBean();
							sb.setUrl(jbb.getString("head_pic"));
							// 关注列表里被关注的人是 customered_id（customer_id 是我自己）
							sb.setId(jbb.getString("customered_id"));
							sb.setNickname(jbb.getString("nickname"));
							al.add(sb);
						}
						// Example: the first reply fills the grid through setData and page becomes
						// 2. The next stop at the end requests page 2 and appends.
						if (page == 1) {
							adapter.setData(al);
						} else {
							adapter.addData(al);
						}
						page++;
					}
				} catch (JSONException e) {
					// A parse error leaves page unchanged, so the same page is retried at the next
					// scroll end.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent(this, PersionPage.class);
		// adapter.getId gives the customered_id stored for that position.
		in.putExtra("UserId", adapter.getId(position));
		startActivity(in);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一项时取下一页
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
			initData();
		}
	}

	/**
	 * The end check runs only when scrolling stops, so nothing happens here.
	 */
	@Override
	public void onScroll(AbsListView view, int first, int vis, int total) {
	}
}

/*
 * Shows the current user's fans in a grid, loading them 15 per page from the fans-list endpoint.
 * initData posts one page request, and the load flag keeps a second request from starting until
 * the reply or failure clears it. Successful pages replace the grid on page 1 and are appended
 * after that, with page advanced only when rows arrive. An idle scroll that reaches the last cell
 * calls initData for the next page, and tapping a fan opens that user's page.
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
 * 我的粉丝
 */
public class MyFansActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, AbsListView.OnScrollListener{
	private GridView gridview;
	/**
	 * Next page to request; it only advances after a non-empty reply.
	 */
	private int page=1;
	private MyAttAdapter adapter;
	/**
	 * Last-row position and screen y recorded by onScrollStateChanged; both are reset to 0 at the
	 * end of each idle event.
	 */
	private int getLastVisiblePosition=0;
	private int lastVisiblePositionY=0;
	/**
	 * True while a request is in flight; every exit path of the listener sets it back to false.
	 */
	private boolean load=false;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_fans);
		TopBar tb=(TopBar) findViewById(R.id.topbar);
		tb.setVisi(true, false, false, true, false, false);
		tb.setTitle("我的粉丝");
		gridview = (GridView) findViewById(R.id.activity_my_att_listview);
		adapter = new MyAttAdapter(this);
		gridview.setAdapter(adapter);
		initListener();
	}

	private void initListener() {
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		gridview.setOnItemClickListener(this);
		gridview.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){

		// The right top-bar button opens AddAttention; other clicks are left to
		// BaseActivity.onClick.
		case R.id.bt_topbar_rightbutton:
			startActivity(new Intent(this, AddAttention.class));
			break;
		}
	}

	@Override
	protected void initData() {
		// Does nothing while a request is pending, so fast repeated scrolls cannot send the same
		// page twice.
		if(!load){
			Params p = Params.createParams();
			p.add("token", SharePerferncesUtil.getInstance().getToken());
			p.add("page", ""+page);
			p.add("page_size", "15");
			load = true;
			HttpUtils.postJson(URLs.URL_FANS_LIST, p,new HttpUtils.Listener() {
				@Override
				public void onSuccess(JSONObject response) {
					try {
							if(ResultUtil.disposeResult(response)){
								ArrayList<AttentionBean> al = new ArrayList<AttentionBean>();
								JSONArray ja=response.getJSONArray("result");
								// An empty first page shows the empty view in place of the grid.
								// An empty later page only shows a toast, and page is not raised.
								if(ja.length()==0){
									if(page==1){
										findViewById(R.id.rl_my_fans_empty_view).setVisibility(View.VISIBLE);
										gridview.setVisibility(View.GONE);
									}
									Toast.makeText(MyFansActivity.this, "无更多数据",Toast.LENGTH_SHORT).show();
									load = false;
									return;
								}
								for(int i=0;i<ja.length();i++){
									JSONObject jbb = ja.getJSONObject(i);
									AttentionBean sb = new AttentionBean();
									sb.setUrl(jbb.getString("head_pic"));
									sb.setId(jbb.getString("customer_id"));
									sb.setNickname(jbb.getString("nickname"));
									al.add(sb);
								}
								// Page 1 replaces the adapter data and later pages append to it.
								if(page==1){
									adapter.setData(al);
								}else{
									adapter.addData(al);
								}
								page = page + 1;
							}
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the fan's id under the extra key "UserId".
		Intent in=new Intent(this, PersionPage.class);
		in.putExtra("UserId", adapter.getId(position));
		startActivity(in);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches again only when the grid is idle with its last cell visible. Because both stored
		// values are reset to 0 right after, the check compares the current position and y with 0
		// on each idle event.
		if(SCROLL_STATE_IDLE == scrollState){
			if(view.getLastVisiblePosition()==view.getCount()-1){
				View v=view.getChildAt(view.getChildCount()-1);
                int[] location = new int[2];
                v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标，注意这个值是要从屏幕顶端算起，也就是包括了通知栏的高度
                int y=location[1];
				if(view.getLastVisiblePosition()!=getLastVisiblePosition && lastVisiblePositionY !=y){
					getLastVisiblePosition=view.getLastVisiblePosition();
					lastVisiblePositionY=y;
					initData();
				}
			}
			getLastVisiblePosition=0;
			lastVisiblePositionY=0;
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int vis, int total) {

	}
}

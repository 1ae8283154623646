/*
 * Lists the user's follow list ten entries at a time so the user can tick people, then either
 * submits the ticked ids to the blacklist endpoint or hands them back to the caller. Every page
 * request goes through DC.getFollowList with this activity as the listener. Fresh pages arrive in
 * onDataReturn and cached ones in onCacheReturn. The fields page, searchKey, isAdd and isHasMore
 * are shared between the request methods and onDataReturn, and decide whether a reply replaces the
 * list or extends it. The blacklist submit runs on an AsyncTask and closes the screen with
 * RESULT_OK when the server answers.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListSelectUserAdapter;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.PullToRefreshList;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择黑名单用户
 *
 */
public class SelectUserActivity extends BaseActivity implements View.OnClickListener,PullToRefreshList.OnRefreshListener,OnDataReturnListener{

	/**
	 * Intent extra keys. SELECT_USER_TITLE, when non-empty, replaces the default title; such a caller
	 * (the shield screens) gets the picked ids back under SELECT_USER_DATA instead of a blacklist submit.
	 */
	public static final String SELECT_USER_DATA="SELECT_USER_DATA";
	public static final String SELECT_USER_TITLE="SELECT_USER_TITLE";
	/**
	 * One-based page index sent with each request; search and refresh reset it to 1 and onLoadMore
	 * increments it.
	 */
	private int page=1;
	private static final int PAGE_SIZE=10;
	private List<UserInfo> users;
	private TopBar topBar;
	private ListView listView;
	private ImageButton searchBut;
	private EditText searchEdit;
	private PullToRefreshList pullToRefreshList;
	private WaitDialog waitDialog;
	private ListSelectUserAdapter listSelectUserAdapter;
	/**
	 * Turns false once a reply holds fewer than PAGE_SIZE users, which makes onLoadMore do
	 * nothing. Example: page 1 returns 10 users, so this stays true; page 2 returns 4, so it turns
	 * false and the list stops at 14.
	 */
	private boolean isHasMore=true;
	private boolean isLastRow=false;
	/**
	 * Set by onLoadMore so the next successful reply is appended instead of replacing the list;
	 * onDataReturn clears it again after every successful reply.
	 */
	private boolean isAdd=false;
	
	/**
	 * Read in initData and used by addBlackList only for its token.
	 */
	private UserInfo userInfo;
	/**
	 * Search text reused by onLoadMore so later pages stay filtered; onRefresh sets it back to
	 * null.
	 */
	private String searchKey;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_select_user);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar=(TopBar) findViewById(R.id.topbar);
		topBar.setTitle("黑名单");
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setButtonText("确定");
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		listView=(ListView) findViewById(R.id.activity_select_user_list);
		searchBut=(ImageButton) findViewById(R.id.activity_select_user_but_search);
		searchBut.setOnClickListener(this);
		searchEdit=(EditText) findViewById(R.id.activity_select_user_edit_search);
		searchEdit.setHint("您要拉黑谁？");
		pullToRefreshList=(PullToRefreshList) findViewById(R.id.activity_select_user_pull_refresh);
		pullToRefreshList.setOnRefreshListener(this);
		waitDialog=new WaitDialog(this);
	}

	@Override
	protected void initData() {
		String title=getIntent().getStringExtra(SELECT_USER_TITLE);
		if(!StringUtils.isEmpty(title)){
			topBar.setTitle(title);
		}
		userInfo=SharePerferncesUtil.getInstance().getUserInfo();
		users=new ArrayList<UserInfo>();
		listSelectUserAdapter=new ListSelectUserAdapter(this, users);
		listView.setAdapter(listSelectUserAdapter);
		// Requests the first page with no filter; of the follow-list requests here, only this one
		// passes true as the last argument.
		DC.getInstance().getFollowList(this,
				SharePerferncesUtil.getInstance().getToken(), page + "",
				PAGE_SIZE + "",null, null, true);
		waitDialog.showWaittingDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_topbar_back:
			finish();
			break;
		case R.id.bt_topbar_rightbutton:
			// With a title extra the ids are returned instead of submitted. They are copied into
			// an ArrayList because putStringArrayListExtra only accepts that type. The break
			// leaves the switch, so super.onClick still runs.
			if(!StringUtils.isEmpty(getIntent().getStringExtra(SELECT_USER_TITLE))){
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(SELECT_USER_DATA, new ArrayList<String>(listSelectUserAdapter.getSelectUsers())));
				finish();
				break;
			}
			ShowLoding("正在提交中");
			List<String> list=listSelectUserAdapter.getSelectUsers();
			new addBlackList().execute(list);
			break;
		case R.id.activity_select_user_but_search:
			String searchStr=searchEdit.getText().toString().trim();
			// An empty query is rejected with a toast and no request is made.
			if(StringUtils.isEmpty(searchStr)){
				Toast.makeText(this, "请输入查询内容", Toast.LENGTH_LONG).show();
				break;
			}
			// Starts the filtered query from the first page; isAdd is not touched here.
			page=1;
			searchKey=searchStr;
			DC.getInstance().getFollowList(this,
					SharePerferncesUtil.getInstance().getToken(), page + "",
					PAGE_SIZE + "",searchStr, null, false);
			waitDialog.showWaittingDialog();
			break;
		default:
			break;
		}
		super.onClick(v);
	}
	
	/**
	 * 添加黑名单
	 *
	 */
	private class addBlackList extends AsyncTask<List<String>, Integer, BaseBean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding();
		}
		@Override
		protected BaseBean doInBackground(List<String>... params) {
			// Stays null when the call throws AppException, which onPostExecute reports as a
			// failed submit.
			BaseBean bean=null;
			Map<String,Object> map=new HashMap<String, Object>();
			// The body is an object holding the token and a JSON array of the selected ids under
			// customered_id, placed in the map under params; a JSONException is only printed and
			// the request still goes out.
			JSONObject jsonObj=new JSONObject();
			try {
				jsonObj.put("token", userInfo.getToken());
				JSONArray json=new JSONArray(params[0]);
				jsonObj.put("customered_id",json);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			map.put("params", jsonObj);
			try {
				bean=DataLoadHelper.addBlackList(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return bean;
		}
		
		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			CloseLoding();
			// Any non-null reply counts as success: the caller gets RESULT_OK, the screen closes
			// and the server's description is shown.
			if(null!=result){
				setResult(RESULT_OK);
				finish();
				TostMessage(result.getDesc());
			}else{
				TostMessage("提交失败，请检查网络并重试");
			}
		}
	}

	@Override
	public void onRefresh() {
		// Pull-down restarts from page 1 without the search filter, and the reply replaces the
		// list.
		page=1;
		isAdd=false;
		searchKey=null;
		DC.getInstance().getFollowList(this,
				SharePerferncesUtil.getInstance().getToken(), page + "",
				PAGE_SIZE + "",null, null, false);
		waitDialog.showWaittingDialog();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onDataReturn(String id, Map<String, Object> data) {
		// The dialog is dismissed for every reply, but the list and the pull-to-refresh state
		// change only when disposeResult accepts the data.
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, data)){
			ArrayList<UserInfo> us=(ArrayList<UserInfo>) ResultUtil.getListFromResult(data, "result", UserInfo.class);
			// A short page, including an empty one, ends paging. A full page of exactly PAGE_SIZE
			// still allows another request, which may come back empty.
			if(us.size()<PAGE_SIZE){
				isHasMore=false;
			}else{
				isHasMore=true;
			}
			if(!isAdd){
				users.clear();
			}
			isAdd=false;
			users.addAll(us);
			listSelectUserAdapter.notifyDataSetChanged();
			pullToRefreshList.stopRefresh();
		}
		
	}

	@Override
	public void onLoadMore() {
		// Ignored once a short page has been seen; page is raised before the request so the reply
		// belongs to the next page.
		if(isHasMore){
			page++;
			DC.getInstance().getFollowList(this,
					SharePerferncesUtil.getInstance().getToken(), page + "",
					PAGE_SIZE + "",searchKey, null, false);
			isAdd=true;
			waitDialog.showWaittingDialog();
		}
		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCacheReturn(String id, Map<String, Object> data) {
		// Cached rows are appended without clearing the list and without changing page or
		// isHasMore.
		ArrayList<UserInfo> us=(ArrayList<UserInfo>) ResultUtil.getListFromResult(data, "result", UserInfo.class);
		users.addAll(us);
		listSelectUserAdapter.notifyDataSetChanged();
	}

	
}

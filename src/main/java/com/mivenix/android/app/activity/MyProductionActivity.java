/*
 * Lists the current user's folders for the table type passed in the intent, and lets the user
 * start creating a new one. The table value picks the title and is sent with every folder request.
 * onStart fetches the list each time the screen becomes visible, so a folder made in
 * CreateFolderActivity appears on return. Each reply replaces the whole list, and a touch scroll
 * resets every visible row's slide menu.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListFolderAdapter;
import com.mivenix.android.app.beans.Folder;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.SlideMenu;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyProductionActivity extends BaseActivity implements
		AbsListView.OnScrollListener, OnDataReturnListener {

	/**
	 * Intent extra key for the table value; an empty value finishes the activity in initData.
	 */
	public static final String MY_PRODUCTION_TABLE = "MyProductiontable";
	private TopBar topBar;
	private ListView listView;
	private List<Folder> folders;
	private ListFolderAdapter listFolderAdapter;
	private String table;
	private WaitDialog waitDialog;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_production);
		topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("我的作品");
		topBar.setButtonText("新建");
		topBar.setVisi(true, false, false, true, false, true);

		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.activity_my_production_list);
		waitDialog=new WaitDialog(this);
	}
	/**
	 * Requests the folder list on every start, using the table value read from the intent in
	 * initData.
	 */
	@Override
	protected void onStart() {
		DC.getInstance().getFolder(this, SharePerferncesUtil.getInstance().getToken(), table,false);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Passes the same table value to CreateFolderActivity under the key "CreateFoldertable".
		case R.id.bt_topbar_rightbutton:
			Intent intent=new Intent(this, CreateFolderActivity.class);
			intent.putExtra("CreateFoldertable", table);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void initData() {
		table=getIntent().getStringExtra(MY_PRODUCTION_TABLE);
		if(StringUtils.isEmpty(table)){
			finish();
		}else{
			// Table "6" is titled 我的作品 and any other value is titled 我的文件.
			if(table.equals("6")){
				topBar.setTitle("我的作品");
			}else{
				topBar.setTitle("我的文件");
			}
			folders = new ArrayList<Folder>();
			listFolderAdapter = new ListFolderAdapter(this, folders,table);
			listView.setAdapter(listFolderAdapter);
			listView.setOnScrollListener(this);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Every visible row is cast to SlideMenu and reset when a touch scroll starts, so the
		// adapter's row views must be SlideMenu instances.
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			SlideMenu slideMenu = null;
			for (int i = 0; i < listView.getChildCount(); i++) {
				slideMenu = (SlideMenu) listView.getChildAt(i);
				slideMenu.setOriginal();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * On an accepted result the folder list is cleared and refilled from the reply's "result"
	 * list, so the previous contents never mix with the new ones.
	 */
	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(this, result)) {
			folders.clear();
			folders.addAll(ResultUtil.getListFromResult(result, "result",
					Folder.class));
			listFolderAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}
}

/*
 * Manages the users who are not allowed to see the current user's posts, and lets more be added.
 * initData fetches the current list through DC with the saved token, and the top-bar button opens
 * the shared SelectUserActivity, whose returned user ids are sent to DC. onDataReturn tells the
 * replies apart by id: a list reply replaces the adapter, while an add reply shows a toast and
 * fetches the list again. The wait dialog is shown after each request and closed on every reply,
 * whether it succeeded or not.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListShieldMyDynamicAdapter;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 不让他看我的动态
 * 
 */
public class ShieldMyDynamicActivity extends BaseActivity implements OnDataReturnListener {
	private ListView listView;
	private List<Customer> shieldDynamicList;
	private ListShieldMyDynamicAdapter shieldMyDynamicAdapter;
	private WaitDialog waitDialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blacklist);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("不让他看我的动态");
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setButtonText("添加");
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		// Uses the ListView wrapped by the pull-to-refresh widget; pulling triggers no reload
		// here.
		listView = ((PullToRefreshListView) findViewById(R.id.lv_blacklist)).getRefreshableView();

		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		DC.getInstance().getShieldMyDynamicList(this, SharePerferncesUtil.getInstance().getToken(), false);
		waitDialog.showWaittingDialog();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			Intent intent = new Intent(ShieldMyDynamicActivity.this,
					SelectUserActivity.class);
			// The title tells the shared picker screen which action the chosen users are for.
			intent.putExtra("SELECT_USER_TITLE", "不让他看我的动态");
			startActivityForResult(intent, 0);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without returned data nothing is sent, so backing out of the picker changes nothing.
		if (data != null) {
			 ArrayList<String> userIds = data.getStringArrayListExtra("SELECT_USER_DATA");
			 DC.getInstance().setShieldMyDynamicList(this,SharePerferncesUtil.getInstance().getToken(),userIds);
			 waitDialog.showWaittingDialog();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		 waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(this, result)) {
			if (id.equals("getShieldMyDynamicList")) {
				shieldDynamicList = ResultUtil.getListFromResult(result, "result", Customer.class);
				// Each list reply gets a fresh adapter built from the parsed Customer list, rather
				// than updating the old one.
				shieldMyDynamicAdapter = new ListShieldMyDynamicAdapter(ShieldMyDynamicActivity.this, shieldDynamicList,SharePerferncesUtil.getInstance().getUserInfo());
				listView.setAdapter(shieldMyDynamicAdapter);
			} else if (id.equals("setShieldMyDynamicList")) {
				Toast.makeText(ShieldMyDynamicActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
				
				final String token = SharePerferncesUtil.getInstance().getToken(); 
				// Fetching again after a successful add brings the newly added users into the
				// displayed list.
				DC.getInstance().getShieldMyDynamicList(this, token, false); 
				waitDialog.showWaittingDialog();
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}
}

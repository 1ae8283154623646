/*
 * Lists the users whose posts the current user has hidden and lets more be added. initData
 * requests the list through DC with the saved token, and the top-bar button opens
 * SelectUserActivity, whose returned user ids are then sent through DC. Both replies come to
 * onDataReturn, told apart by id: a list reply builds a fresh adapter, and an add reply shows a
 * toast and asks for the list again so the new users appear. The wait dialog is shown after each
 * request and dismissed on every reply.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.ListShieldDynamicAdapter;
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
 *  屏蔽TA动态
 * 
 */
public class ShieldDynamicActivity extends BaseActivity implements OnDataReturnListener {
	private ListView listView;
	private List<Customer> shieldDynamicList;
	private ListShieldDynamicAdapter shieldDynamicAdapter;
	private WaitDialog waitDialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_blacklist);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("屏蔽TA");
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setButtonText("添加");
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		// The adapter goes on the ListView inside the pull-to-refresh wrapper; no refresh listener
		// is set on it here.
		listView = ((PullToRefreshListView) findViewById(R.id.lv_blacklist)).getRefreshableView();
		
		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		DC.getInstance().getShieldDynamicList(this, SharePerferncesUtil.getInstance().getToken(), false);
		waitDialog.showWaittingDialog();
	}

	@Override
	   public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			Intent intent = new Intent(ShieldDynamicActivity.this,
					SelectUserActivity.class);
			// The picker screen is shared, so this title tells it which action the selection is
			// for.
			intent.putExtra("SELECT_USER_TITLE", "屏蔽TA");
			startActivityForResult(intent, 0);
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the picker returns no data, no request is sent and the dialog is not shown.
		if (data != null) {
			 ArrayList<String> userIds = data.getStringArrayListExtra("SELECT_USER_DATA");
			 DC.getInstance().setShieldDynamicList(this,SharePerferncesUtil.getInstance().getToken(),userIds);
			 waitDialog.showWaittingDialog();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		  waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(this, result)) {
			if (id.equals("getShieldDynamicList")) {
				shieldDynamicList = ResultUtil.getListFromResult(result, "result", Customer.class);
				// A new adapter is created on each list reply, so the rows always match the latest
				// server list.
				shieldDynamicAdapter = new ListShieldDynamicAdapter(ShieldDynamicActivity.this, shieldDynamicList,SharePerferncesUtil.getInstance().getUserInfo());
				listView.setAdapter(shieldDynamicAdapter);
			}else if(id.equals("setShieldDynamicList")){
				Toast.makeText(ShieldDynamicActivity.this, "添加成功！", Toast.LENGTH_LONG).show();
				
				final String token = SharePerferncesUtil.getInstance().getToken(); 
				// Reloading after a successful add is what makes the newly hidden users show up in
				// the list.
				DC.getInstance().getShieldDynamicList(this, token, false); 
				waitDialog.showWaittingDialog();
			}
			
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {

	}
}

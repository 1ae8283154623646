/*
 * Lets the user pick a person from a list and returns the choice to the caller as an activity
 * result. The caller's "Type" extra picks the mode. initData sets the title, search hint and
 * adapter for types 1 and 3, then starts an InvitationListTask for the first page. onClick runs a
 * people or topic search with the typed text. initView must run before initData, since initData
 * writes to the topBar, searchEdit and listView looked up there.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.InvitationAdapter;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

public class InvitationOrTypiceActivity extends BaseActivity implements
		OnItemClickListener {
	private TopBar topBar;
	private ListView listView;
	private EditText searchEdit;
	private ImageView searchButton;
	/**
	 * Created only in initData for types 1 and 3; for any other type it stays null.
	 */
	InvitationAdapter adapter;
	/**
	 * 分页大小
	 */
	private int pageSize = 10;


	/**
	 * 分页
	 */
	private int page = 1;

	/**
	 * Backing list given to the adapter; both branches of initData pass this same instance.
	 */
	private List<UserInfo> userList = new ArrayList<UserInfo>();
	private int type;// 1 ： @点名  2 ： 话题   3 : 邀请回答

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_invitation);
		topBar = (TopBar) findViewById(R.id.topbar);
		this.findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar.setItemVisibility(true, false, false, true, false, false);
		listView = (ListView) findViewById(R.id.lv_invitation_list);
		listView.setOnItemClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et_invitation_search);
		searchButton = (ImageView) findViewById(R.id.iv_invitation_search);
		searchButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A missing "Type" extra falls back to 1. Type 2 has no case below, so it gets no title,
		// adapter or initial load.
		type = this.getIntent().getIntExtra("Type", 1);
		switch (type) {
		case 1:
			// 邀请某人
			topBar.setTitle("邀请某人");
			searchEdit.setHint("请输入要检索的达人");
			adapter = new InvitationAdapter(InvitationOrTypiceActivity.this,
					userList, getBitmapAsyncLoad(), "at");
			listView.setAdapter(adapter);
			// The initial load passes the token, page and page size, in that order, as string
			// parameters.
			new InvitationListTask(InvitationOrTypiceActivity.this)
					.execute(new String[] { AppContext.getInstance().getToken(),
							String.valueOf(page), String.valueOf(pageSize) });
			break;
		case 3:
			// 邀请回答
			topBar.setTitle("邀请回答");
			searchEdit.setHint("您想邀请谁来回答？");
			adapter = new InvitationAdapter(InvitationOrTypiceActivity.this,
					userList, getBitmapAsyncLoad(), "at");
			listView.setAdapter(adapter);
			new InvitationListTask(InvitationOrTypiceActivity.this)
					.execute(new String[] { AppContext.getInstance().getToken(),
							String.valueOf(page), String.valueOf(pageSize) });
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_invitation_search:
			if (type == 1) {
				// Empty input shows a toast and returns before any request is made.
				if (StringUtils.isEmpty(searchEdit.getText().toString())) {
					TostMessage("请输入要收索的达人");
					return;
				}
				// Search parameters are the token, page, page size and query text, in that order.
				new SearchPeopleTask(InvitationOrTypiceActivity.this).execute(new String[] {
						AppContext.getInstance().getToken(), String.valueOf(page),
						String.valueOf(pageSize),
						searchEdit.getText().toString() });
			} else if (type == 2) {
				if (StringUtils.isEmpty(searchEdit.getText().toString())) {
					TostMessage("请输入要检索的话题");
					return;
				}
				// Type 2 is the only mode that searches topics rather than people.
				new SearchTopicTask(InvitationOrTypiceActivity.this).execute(new String[] {
						AppContext.getInstance().getToken(), String.valueOf(page),
						String.valueOf(pageSize),
						searchEdit.getText().toString() });
			} else if (type == 3) {
				if (StringUtils.isEmpty(searchEdit.getText().toString())) {
					TostMessage("请输入要邀请的人");
					return;
				}
				new SearchPeopleTask(InvitationOrTypiceActivity.this).execute(new String[] {
						AppContext.getInstance().getToken(), String.valueOf(page),
						String.valueOf(pageSize),
						searchEdit.getText().toString() });
			}
			break ;
		default:
			break;
		}
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps do nothing in topic mode (type 2). Otherwise the tapped UserInfo is added to the
		// intent that started this activity, that intent is returned with RESULT_OK, and the
		// screen closes.
		if (type != 2) {
			UserInfo user = (UserInfo) adapter.getItem(position);
			this.getIntent().putExtra("UserInfo", user);
			this.setResult(RESULT_OK, this.getIntent());
			this.finish();
		}
	}
}

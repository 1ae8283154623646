/*
 * Lists the user's friends in a letter-indexed list that pages in fifteen at a time as the user
 * pulls up. initContactsData posts the token and current page, turns each result entry into a
 * ContactsBean with a section letter from the nickname's pinyin, and hands the batch to
 * SortAdapter. Page 1 replaces the adapter's data and later pages are appended. The network
 * callback reports its outcome through the handler, which closes the loading indicator and ends
 * the pull-up. The same intent extra decides both the title and whether tapping a row opens the
 * person's page or a chat.
 */
package com.mivenix.android.app.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactsActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	private ListView listView;
	private TextView dialog;
	private SortAdapter sortadapter;
	private SideBar sidebar;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Next page to request; it starts at 1 and advances only after a non-empty page has been
	 * parsed.
	 */
	private int page = 1;
	/**
	 * Message codes posted by the network callback to the handler below.
	 */
	private final int SUCCEED = 0;
	private final int PASE_ERROR = 1;
	private final int FAILED = 2;
	private final int NO_DATA = 3;
	private boolean isHashMore = true;

	/**
	 * Network callbacks post here so that loading, the pull-up and toasts are handled through this
	 * Handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every outcome, including the no-data case, ends the pull-up animation before the
			// per-case handling.
			pullToRefreshListView.onPullUpRefreshComplete();
			switch (msg.what) {
			case SUCCEED:
				CloseLoding();
				break;
			case PASE_ERROR:
				CloseLoding();
				TostMessage("解析异常");
				break;
			case FAILED:
				CloseLoding();
				TostMessage("网络异常");
				break;
			case NO_DATA:
				CloseLoding();
				Toast.makeText(ContactsActivity.this, "无更多数据", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_contacts);

		TopBar topBar = (TopBar) findViewById(R.id.contacts_topbar);
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		if (getIntent().getBooleanExtra("IsComeFromMineFragmentRequest", false)) {
			topBar.setTitle("我的圈子");
		} else {
			topBar.setTitle("私信");
		}

		sidebar = (SideBar) findViewById(R.id.sidebar);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		listView = pullToRefreshListView.getRefreshableView();
		listView.setVerticalScrollBarEnabled(false);

		listView.setDividerHeight(0);

		// Only pull-up loading is enabled, which is why onPullDownToRefresh is left empty.
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setOnRefreshListener(this);

		dialog = (TextView) findViewById(R.id.dialog);

		sidebar.setTextView(dialog);

		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {

				// Jumps to the first row whose section letter is the touched one; -1 means no such
				// row, so the list stays where it is.
				int position = sortadapter.getPositionForSelection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		sortadapter = new SortAdapter(this);

		listView.setAdapter(sortadapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		ShowLoding();
		initContactsData();
	}

	private void initContactsData() {
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		params.add("page", page + "");
		params.add("page_size", "15");
		HttpUtils.postJson(URLs.URL_FRIEND_LIST, params,
				new HttpUtils.Listener() {

					@Override
					public void onSuccess(JSONObject response) {

						try {
							if (ResultUtil.disposeResult(response)) {
								ArrayList<ContactsBean> contactsList = new ArrayList<ContactsBean>();
								JSONArray ja = response.getJSONArray("result");

								// An empty page means the end of the list: no data is changed and
								// page stays the same, so the next pull-up asks for that page
								// again.
								if (ja.length() == 0) {
									handler.sendEmptyMessage(NO_DATA);
									return;
								}

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jbb = ja.getJSONObject(i);
									ContactsBean cb = new ContactsBean();
									cb.setUrl(jbb.getString("head_pic"));
									cb.setId(jbb.getString("customered_id"));
									cb.setUmengUserId(jbb
											.getString("umeng_user_id"));
									String pinyin = PinyinUtils.getPingYin(jbb
											.getString("nickname"));
									// The section letter is the uppercased first pinyin character,
									// e.g. a nickname whose pinyin starts with "z" goes under Z,
									// while one starting with a digit or symbol fails the [A-Z]
									// test and is filed under #.
									String firstPinYin = pinyin.substring(0, 1)
											.toUpperCase();
									cb.setName(jbb.getString("nickname"));
									cb.setPinYin(pinyin);
									if (firstPinYin.matches("[A-Z]"))
										cb.setFirstPinYin(firstPinYin);
									else
										cb.setFirstPinYin("#");
									contactsList.add(cb);
								}
								handler.sendEmptyMessage(SUCCEED);
								// Page 1 replaces the adapter's list; later pages are merged in
								// and the whole list is re-sorted.
								if (page == 1)
									sortadapter.setData(contactsList);
								else
									sortadapter.addData(contactsList);
								page++;
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(PASE_ERROR);
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String msg) {
						handler.sendEmptyMessage(FAILED);
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		initContactsData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// From the mine screen a tap opens the person's page with their customered_id; otherwise
		// it starts a chat with their umeng_user_id.
		if (getIntent().getBooleanExtra("IsComeFromMineFragmentRequest", false)) {
			Intent in = new Intent(this, PersionPage.class);
			in.putExtra("UserId", sortadapter.getCustomeredId(position));
			startActivity(in);
		} else {
			UIHelper.toChating(this, sortadapter.getUmengUserId(position));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}
}

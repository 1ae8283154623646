/*
 * Hosts four tabs in one container. Home and mine are support-library fragments, while street
 * (NewFindPageFragment) and d2c (StreetFragment) are framework fragments, so each switch runs one
 * transaction in each manager. A fragment is added the first time its tab is shown and only shown
 * afterwards, and all others are hidden. The unread message count is fetched when the street tab
 * first opens and after login, and is pushed into NewFindPageFragment.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.fragment.HomePageFragment;
import com.mivenix.android.app.fragment.MineFragment;
import com.mivenix.android.app.fragment.NewFindPageFragment;
import com.mivenix.android.app.fragment.StreetFragment;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.UserLoginInterface;
import com.mivenix.android.app.utils.Params;

import org.json.JSONObject;

/**
 * 主界面：各标签页的宿主（首页、时尚街、买原创、我的）
 * "class"：要打开的标签序号；"is_goto_find_page"：打开首页的“发现”子页面
 */
public class MainActivity extends BaseActivity implements UserLoginInterface {

	/** 当前标签页；需要登录时作为 FormTabTag 交给登录页 */
	public static int lastID;

	/**
	 * The index matches the "class" extra: 0 home, 1 street, 2 d2c, 3 mine.
	 */
	private static final int[] TABS = { R.id.rb_main_home, R.id.rb_main_street, R.id.rb_main_d2c, R.id.rb_main_mine };

	private HomePageFragment homePageFragment;
	private NewFindPageFragment newFindPageFragment;
	private StreetFragment streetFragment;
	private MineFragment mineFragment;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		homePageFragment = HomePageFragment.newInstance();
		mineFragment = MineFragment.newInstance();
		newFindPageFragment = new NewFindPageFragment();
		streetFragment = new StreetFragment();
		newFindPageFragment.setUserLoginListener(this);
		streetFragment.setUserLoginListener(this);
		// The find-page flag forces the home tab. Out-of-range values also fall back to home, for
		// example "class" 7 shows TABS[0].
		int tab = getIntent().getIntExtra("class", 0);
		if (getIntent().getBooleanExtra("is_goto_find_page", false)) {
			homePageFragment.showPage(true);
			tab = 0;
		}
		showTab(tab >= 0 && tab < TABS.length ? TABS[tab] : TABS[0]);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Tapping home while it is already current scrolls the home list to its top instead of
		// switching.
		if (v.getId() == lastID && v.getId() == R.id.rb_main_home) {
			homePageFragment.back2ListViewTop();
		} else {
			showTab(v.getId());
		}
	}

	private void showTab(int id) {
		// Static, and holds a view id rather than an index.
		lastID = id;
		for (int tab : TABS) {
			findViewById(tab).setSelected(tab == id);
		}
		// 标签页在第一次显示时才加入，隐藏的标签页不发请求
		android.support.v4.app.FragmentTransaction support = getSupportFragmentManager().beginTransaction();
		for (android.support.v4.app.Fragment f : getSupportFragmentManager().getFragments())
			support.hide(f);
		android.app.FragmentTransaction app = getFragmentManager().beginTransaction();
		for (android.app.Fragment f : getFragmentManager().getFragments())
			app.hide(f);
		// Computed before the add, because isAdded would be true once the transactions below run.
		boolean loadStreet = id == R.id.rb_main_street && !newFindPageFragment.isAdded();
		if (id == R.id.rb_main_home || id == R.id.rb_main_mine) {
			android.support.v4.app.Fragment show = id == R.id.rb_main_home ? homePageFragment : mineFragment;
			if (show.isAdded()) support.show(show); else support.add(R.id.fl_main_content, show);
		} else {
			android.app.Fragment show = id == R.id.rb_main_street ? newFindPageFragment : streetFragment;
			if (show.isAdded()) app.show(show); else app.add(R.id.fl_main_content, show);
		}
		// commitNow applies the support transaction at once. The framework one is committed and
		// then flushed, so both managers are settled before the unread count loads.
		support.commitNow();
		app.commit();
		getFragmentManager().executePendingTransactions();
		if (loadStreet)
			loadUnreadNub();
	}

	/** 登录后刷新未读消息数 */
	@Override
	public void loginSucceed() {
		loadUnreadNub();
	}

	private void loadUnreadNub() {
		// Without a login there is no token, so no request is made.
		if (!SharePerferncesUtil.getInstance().isLogin())
			return;
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		HttpUtils.postJson(URLs.MESSAGE_CENTER_LIST, params, new HttpUtils.Listener() {
			@Override
			public void onSuccess(JSONObject response) {
				JSONObject result = response.optJSONObject("result");
				if (result != null) {
					// The badge is the sum of both counts, and optInt turns missing keys into 0.
					// For example, 3 and 2 give 5.
					int nub = result.optInt("unread_assistant_count") + result.optInt("unread_pending_matters_count");
					// Stored first so a fragment that is not yet added can show it later. The
					// screen is updated only when the fragment is added.
					newFindPageFragment.setUnreadNub(nub);
					if (newFindPageFragment.isAdded())
						newFindPageFragment.updateUnreadNub(nub);
				}
			}

			@Override
			public void onFailure(String errorStr) {
			}
		});
	}
}

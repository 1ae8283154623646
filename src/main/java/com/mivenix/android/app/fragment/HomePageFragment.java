/*
 * Hosts two child fragments in one container and switches between them by hiding one and showing
 * the other, keeping both alive. The showFind flag alone records which page is current. A click on
 * the current page's title scrolls that page to the top, a click on the other title switches
 * pages, and the attention child can request the find page through its no-data callback.
 */
package com.mivenix.android.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.mivenix.android.app.R;

/**
 * 首页标签：“关注”（HomePageAttentionFragment）和“发现”（HomePageFindFragment）两个子页面；
 * 再次点击当前子页面的标题回到列表顶部
 */
public class HomePageFragment extends BaseFragment implements HomePageAttentionFragment.onHomePageAttentionNoDataListener {

	private HomePageAttentionFragment attentionFragment;
	private HomePageFindFragment findFragment;
	private TextView attentionTitle;
	private TextView findTitle;
	/**
	 * May be set by showPage before initData runs; initData then applies it once the children
	 * exist.
	 */
	private boolean showFind = false;

	public static HomePageFragment newInstance() {
		return new HomePageFragment();
	}

	@Override
	protected int setFragmentLayout() {
		return R.layout.fragment_home_page;
	}

	@Override
	protected void initView() {
		attentionTitle = (TextView) getView().findViewById(R.id.tv_home_page_attention);
		findTitle = (TextView) getView().findViewById(R.id.tv_home_page_find);
		attentionTitle.setOnClickListener(this);
		findTitle.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		attentionFragment = HomePageAttentionFragment.newInstance(this);
		findFragment = HomePageFindFragment.newInstance();
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		// Drops children restored under the same tags after recreation, so the container never
		// holds two copies of a page.
		for (String tag : new String[]{"attention", "find"}) {
			Fragment restored = getChildFragmentManager().findFragmentByTag(tag);
			if (restored != null)
				transaction.remove(restored);
		}
		transaction
				.add(R.id.fl_home_page_content, attentionFragment, "attention")
				.add(R.id.fl_home_page_content, findFragment, "find")
				.commitNow();
		showPage(showFind);
	}

	@Override
	public void onClick(View v) {
		boolean find = v.getId() == R.id.tv_home_page_find;
		if (find == showFind) {
			back2ListViewTop();
		} else {
			showPage(find);
		}
	}

	@Override
	public void goToHomePageFindFragment() {
		showPage(true);
	}

	/** 显示“发现”（true）或“关注”（false）子页面 */
	public void showPage(boolean find) {
		showFind = find;
		// Before initData the children are null, so only the flag is recorded.
		if (attentionFragment == null)
			return;
		Fragment show = find ? findFragment : attentionFragment;
		Fragment hide = find ? attentionFragment : findFragment;
		getChildFragmentManager().beginTransaction().hide(hide).show(show).commitNow();
		attentionTitle.setSelected(!find);
		findTitle.setSelected(find);
	}

	public void back2ListViewTop() {
		if (showFind) {
			findFragment.back2ListViewTop();
		} else {
			attentionFragment.back2ListViewTop();
		}
	}
}

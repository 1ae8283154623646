/*
 * Hosts a three-page message center (conversations, dynamic messages and notifications) in a
 * ViewPager, with three tab labels and one edit/cancel button. Tab clicks and swipes both change
 * the pager's page, and onPageSelected then updates the tab highlighting and the button. The
 * button's text doubles as its state: it toggles the delete view of the current page's fragment,
 * and a flag per page keeps that choice across swipes. The activity shares its fragment list with
 * the adapter, which can replace entries with restored instances, so syncFragments runs before the
 * fragment fields are used.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.fragment.messagecenter.ConversationFragment;
import com.mivenix.android.app.fragment.messagecenter.DynamicFragment;
import com.mivenix.android.app.fragment.messagecenter.NotificationsFragment;
import com.mivenix.android.app.interf.OnDataStatusChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 * 
 * 
 */
public class MessageCenterActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, OnDataStatusChangedListener {

	private ViewPager mContentPager;
	private TextView mChatText, mDynamicText, mNoticeText, mEditAndCancle;
	private List<Fragment> mFragmentList;
	private ConversationFragment mConversationFragment;
	private DynamicFragment mDynamicFragment;
	private NotificationsFragment mNotificationsFragment;
	/**
	 * Per-page edit state for pages 1 and 2; onPageSelected reads these flags to rebuild the
	 * button label when that page is shown again.
	 */
	private boolean isSecondPageExpand = false; // 消息contentListView是否展开
	private boolean isThirdPageExpand = false; // 消息contentListView是否展开

	@Override
	protected void initView(Bundle savedInstanceState) {
		View mInflate = View.inflate(this, R.layout.activity_message_center,
				null);
		setContentView(mInflate);
		mContentPager = (ViewPager) findViewById(R.id.message_center_content);
		mChatText = (TextView) findViewById(R.id.message_center_chat);
		mDynamicText = (TextView) findViewById(R.id.message_center_dynamic);
		mNoticeText = (TextView) findViewById(R.id.message_center_notice);
		mEditAndCancle = (TextView) findViewById(R.id.message_center_edit_and_cancle);

		mFragmentList = new ArrayList<Fragment>();
		mConversationFragment = new ConversationFragment();
		mDynamicFragment = new DynamicFragment();
		// Listeners are attached here to the fresh instances; syncFragments attaches them again to
		// any instance the adapter restores in their place.
		mDynamicFragment.setOnDataStatusChangedListener(this);
		mNotificationsFragment = new NotificationsFragment();
		mNotificationsFragment.setOnDataStatusChangedListener(this);
		mFragmentList.add(mConversationFragment);
		mFragmentList.add(mDynamicFragment);
		mFragmentList.add(mNotificationsFragment);

		// The adapter keeps this same list object rather than a copy, so fragments it writes back
		// in instantiateItem show up in mFragmentList too.
		ContentViewPager mContentViewPager = new ContentViewPager(
				getSupportFragmentManager(), mFragmentList);
		mContentPager.setAdapter(mContentViewPager);
		mContentPager.setOnPageChangeListener(this);
		mChatText.setSelected(true);
		// A limit of 3 covers both neighbours of any page, so none of the three fragments is torn
		// down while swiping.
		mContentPager.setOffscreenPageLimit(3);

		mChatText.setOnClickListener(this);
		mDynamicText.setOnClickListener(this);
		mNoticeText.setOnClickListener(this);
		mEditAndCancle.setOnClickListener(this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		getIntent().getIntExtra("unReadCounts", 0);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.message_center_chat:
			mContentPager.setCurrentItem(0);
			break;
		case R.id.message_center_dynamic:
			mContentPager.setCurrentItem(1);
			break;
		case R.id.message_center_notice:
			mContentPager.setCurrentItem(2);
			break;
		case R.id.message_center_edit_and_cancle:
			// The label is read before anything changes: "编辑" means not editing, any other text
			// means editing.
			String currentStatus = mEditAndCancle.getText().toString();
			// Fields are refreshed first so the delete-view calls below reach the fragment
			// instances the pager actually shows.
			syncFragments();
			if (mContentPager.getCurrentItem() == 0) {

			} else if (mContentPager.getCurrentItem() == 1) {
				// 讨论圈中编辑删除动向消息
				if (currentStatus.equals("编辑")) {
					// Entering edit mode changes the flag, the label and the fragment's delete
					// view together; the else branch undoes all three.
					isSecondPageExpand = true;
					mEditAndCancle.setText("取消");
					mDynamicFragment.showAndHideDynamicDeleteView(true);
				} else {
					isSecondPageExpand = false;
					mEditAndCancle.setText("编辑");
					mDynamicFragment.showAndHideDynamicDeleteView(false);
				}
			} else if (mContentPager.getCurrentItem() == 2) {
				// 通知中编辑删除通知
				if (currentStatus.equals("编辑")) {
					isThirdPageExpand = true;
					mEditAndCancle.setText("取消");
					mNotificationsFragment.showAndHideNoticeDeleteView(true);
				} else {
					isThirdPageExpand = false;
					mEditAndCancle.setText("编辑");
					mNotificationsFragment.showAndHideNoticeDeleteView(false);
				}
			}
			break;
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onDataStatusChanged() {
		if (mEditAndCancle.getText().equals("编辑")) {
		}
		// Any data change reported by the dynamic or notification fragment puts the label back to
		// "编辑".
		mEditAndCancle.setText("编辑");
		if (mContentPager.getCurrentItem() == 1) { // 讨论圈
		} else if (mContentPager.getCurrentItem() == 2) { // 通知

		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Syncing here attaches the listener to a restored fragment before the user can act on the
		// new page.
		syncFragments();
		switch (position) {
		case 0:
			// The chat page has no edit mode, so the button is hidden there.
			mEditAndCancle.setVisibility(View.GONE);
			mChatText.setSelected(true);
			mDynamicText.setSelected(false);
			mNoticeText.setSelected(false);
			break;
		case 1:
			mEditAndCancle.setVisibility(View.VISIBLE);
			// The label comes from this page's flag, not from the last page: editing on page 1 and
			// then swiping to page 2 shows "编辑" there, while isSecondPageExpand stays true.
			if (isSecondPageExpand) {
				mEditAndCancle.setText("取消");
			} else {
				mEditAndCancle.setText("编辑");
			}
			mChatText.setSelected(false);
			mDynamicText.setSelected(true);
			mNoticeText.setSelected(false);
			break;
		case 2:
			mEditAndCancle.setVisibility(View.VISIBLE);
			if (isThirdPageExpand) {
				mEditAndCancle.setText("取消");
			} else {
				mEditAndCancle.setText("编辑");
			}
			mChatText.setSelected(false);
			mDynamicText.setSelected(false);
			mNoticeText.setSelected(true);
			break;
		}
	}

	private void syncFragments() {
		// Indexes 0, 1 and 2 must match the order used in initView; the casts fail if that order
		// changes.
		mConversationFragment = (ConversationFragment) mFragmentList.get(0);
		mDynamicFragment = (DynamicFragment) mFragmentList.get(1);
		mDynamicFragment.setOnDataStatusChangedListener(this);
		mNotificationsFragment = (NotificationsFragment) mFragmentList.get(2);
		mNotificationsFragment.setOnDataStatusChangedListener(this);
	}

	/**
	 * The fragments are built up front and handed in; instantiateItem writes back any fragment
	 * restored from saved state, so the list always holds the instances shown.
	 */
	public static class ContentViewPager extends FragmentStatePagerAdapter {

		private List<Fragment> mFragmentList;

		public ContentViewPager(FragmentManager fm, List<Fragment> mFragmentList) {
			super(fm);
			this.mFragmentList = mFragmentList;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter calls this only when it has no fragment for the position,
			// so it hands out the instance already held in the list.
			return mFragmentList.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns a fragment re-created from saved state when one exists;
			// storing it replaces the unused instance built in initView.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			mFragmentList.set(position, fragment);
			return fragment;
		}

		@Override
		public int getCount() {
			return mFragmentList.size();
		}
	}
}

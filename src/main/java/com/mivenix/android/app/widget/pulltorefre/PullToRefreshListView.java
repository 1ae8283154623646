/*
 * Wraps a ListView in the pull container. A pull down is ready when the first row sits fully at
 * the top, and a pull up when the last adapter row's bottom is visible. It installs itself as the
 * list's only OnScrollListener and forwards every callback to an outside listener. With
 * scroll-load on, coming to rest at the bottom calls startLoading and shows a loading row inside
 * the list, kept in step by setHasMoreData and onPullUpRefreshComplete.
 */
package com.mivenix.android.app.widget.pulltorefre;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 包住 ListView 的下拉刷新容器；开启 scroll-load 后滚到底部停下时自动加载更多，
 * 此时列表末尾加一个加载提示。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

	private AbsListView.OnScrollListener mScrollListener;
	/** scroll-load 时列表末尾的加载提示 */
	private LoadingLayout mLoadMoreFooter;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// mRefreshableView already exists here, because the base constructor created it.
		mRefreshableView.setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context);
	}

	/** 列表的滚动监听由本类占用，外部监听经此转交 */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Stored, not set on the list, because the list's own listener slot is taken by this
		// class.
		mScrollListener = listener;
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled && mLoadMoreFooter == null) {
			mLoadMoreFooter = new LoadingLayout(getContext(), false);
			// The row is added once; passing false makes it non-selectable, so list clicks ignore
			// it.
			mRefreshableView.addFooterView(mLoadMoreFooter, null, false);
		} else if (!scrollLoadEnabled && mLoadMoreFooter != null) {
			mRefreshableView.removeFooterView(mLoadMoreFooter);
			mLoadMoreFooter = null;
		}
	}

	@Override
	public void setHasMoreData(boolean hasMoreData) {
		super.setHasMoreData(hasMoreData);
		if (mLoadMoreFooter != null) {
			mLoadMoreFooter.setState(hasMoreData ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		if (mLoadMoreFooter != null) {
			mLoadMoreFooter.setState(hasMoreData() ? ILoadingLayout.State.RESET : ILoadingLayout.State.NO_MORE_DATA);
		}
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		// No adapter, no items or no laid-out rows all count as being at the top, so an empty list
		// can still be refreshed.
		if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
			return true;
		}
		return mRefreshableView.getFirstVisiblePosition() == 0
				&& mRefreshableView.getChildAt(0).getTop() >= mRefreshableView.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListAdapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty() || mRefreshableView.getChildCount() == 0) {
			return false;
		}
		int last = mRefreshableView.getLastVisiblePosition();
		if (last < adapter.getCount() - 1) {
			return false;
		}
		// Converts the adapter position to a child index, e.g. last position 12 with first visible
		// 8 gives child 4.
		View lastChild = mRefreshableView.getChildAt(last - mRefreshableView.getFirstVisiblePosition());
		return lastChild != null
				&& lastChild.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The short-circuit order matters: startLoading runs only at rest, at the bottom and with
		// scroll-load on. The row shows REFRESHING only when startLoading returned true, not while
		// a load runs or when there is no more data.
		if (scrollState == SCROLL_STATE_IDLE && isScrollLoadEnabled() && isReadyForPullUp()
				&& startLoading() && mLoadMoreFooter != null) {
			mLoadMoreFooter.setState(ILoadingLayout.State.REFRESHING);
		}
		// Forwarded after this class's own handling, for every scroll state.
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}

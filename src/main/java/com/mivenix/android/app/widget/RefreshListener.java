package com.mivenix.android.app.widget;

/**
 * 下拉刷新、上拉加载更多的监听（旧版页面用的名字，即 PullToRefreshList.OnRefreshListener）
 */
public interface RefreshListener extends PullToRefreshList.OnRefreshListener {
}

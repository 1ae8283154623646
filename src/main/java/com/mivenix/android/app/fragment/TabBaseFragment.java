/*
 * Base for tab fragments: subclasses implement header and list-state resets chosen by an int
 * action, and a holder may register a listener to receive list scroll events and scroll-state
 * resets.
 */
package com.mivenix.android.app.fragment;

import android.widget.AbsListView;

/**
 * Tab页的父类
 */
public abstract class TabBaseFragment extends BaseFragment{

	public TabBaseFramentListener baseListener = null;

	public void setTabBaseFramentListener(TabBaseFramentListener baseListener) {
		this.baseListener = baseListener;
	}
	
	/**
	 * 控制头部布局
	 */
	public abstract void resetHeaderView(int action);
	/**
	 * 控制listview的滚动状态
	 */
	public abstract void resetListViewState(int action);
	
	public interface TabBaseFramentListener{ 
		/**
		 * 当timeLine滑动
		 */
		void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount);

		/**
		 * 恢复重置滑动状态
		 */
		void restScrollState();
	}
}

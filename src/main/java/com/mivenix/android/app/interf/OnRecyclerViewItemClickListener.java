/*
 * Passes the clicked view and its adapter position, since RecyclerView itself offers no item click
 * callback.
 */
package com.mivenix.android.app.interf;

import android.view.View;

/**
 * RecyclerView 条目点击
 */
public interface OnRecyclerViewItemClickListener {

	void onItemClickListener(View view, int position);
}

/*
 * Lays out a ScrollView holding one horizontal row of two equal-width vertical columns. setAdapter
 * registers a DataSetObserver, and every data change rebuilds all item views with fillColumns.
 * fillColumns measures each new view at column width, keeps running column heights, and puts the
 * next item into the shorter column, choosing the left one on a tie. Item clicks report back
 * through OnItemClickListener with the adapter position.
 */
package com.mivenix.android.app.widget.waterfall;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

/**
 * 两列瀑布流：可滚动，adapter 的每一项放进当前较矮的一列；数据变化时整体重排。
 */
public class WaterFallView extends ScrollView {

	public interface OnItemClickListener {
		void onItemClick(WaterFallView parent, View view, int position, long id);
	}

	private final LinearLayout[] mColumns = new LinearLayout[2];
	private ListAdapter mAdapter;
	private OnItemClickListener mItemClickListener;
	/**
	 * Both a change and an invalidation trigger a full rebuild.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillColumns();
		}

		@Override
		public void onInvalidated() {
			fillColumns();
		}
	};

	public WaterFallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < mColumns.length; i++) {
			mColumns[i] = new LinearLayout(context);
			mColumns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(mColumns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setAdapter(ListAdapter adapter) {
		// Detaches from the old adapter so its later changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		fillColumns();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mItemClickListener = listener;
	}

	private void fillColumns() {
		for (LinearLayout column : mColumns) {
			// Views are never recycled; each rebuild asks the adapter for fresh views with a null
			// convertView.
			column.removeAllViews();
		}
		if (mAdapter == null) {
			return;
		}
		// Before the first layout the width is 0, so the screen width stands in as an estimate.
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		// Example: 1080 px width with 20 px padding on each side gives each column exactly 520 px.
		int columnSpec = MeasureSpec.makeMeasureSpec((width - getPaddingLeft() - getPaddingRight()) / mColumns.length,
				MeasureSpec.EXACTLY);
		int[] heights = new int[mColumns.length];
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Example: heights [400, 350] send the item to column 1; [350, 350] send it to column
			// 0.
			int c = heights[0] <= heights[1] ? 0 : 1;
			final int position = i;
			final View child = mAdapter.getView(i, null, mColumns[c]);
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mItemClickListener != null) {
						// Position and view are captured per item, while the id is read from the
						// current adapter at click time.
						mItemClickListener.onItemClick(WaterFallView.this, child, position, mAdapter.getItemId(position));
					}
				}
			});
			mColumns[c].addView(child);
			// 量出高度，下一项放进较矮的那一列
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			// A fixed layout height is measured exactly; MATCH_PARENT or WRAP_CONTENT (negative
			// values) are measured unbounded so the view reports its natural height.
			child.measure(columnSpec, lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[c] += child.getMeasuredHeight();
		}
	}
}

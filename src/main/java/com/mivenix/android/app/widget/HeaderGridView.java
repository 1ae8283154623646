/*
 * Wraps the caller's adapter in HeaderAdapter, which puts headerSlots() positions ahead of the
 * inner items. Each header gets a full-width FullWidthLayout in the first column of its row and
 * Filler views in the other columns. mHeaders, mColumns and mHeaderAdapter are shared by the grid
 * and the wrapper, and addHeaderView and setNumColumns notify the wrapper so counts are
 * recomputed. Inner-adapter changes reach the grid through an observer that HeaderAdapter
 * registers and that detach removes on the next setAdapter.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * 可加头部的 GridView：每个头部占满一整行（numColumns 个位置，第一格放头部，其余格是等高的空位），
 * 所以 item 的 position 要减去 头部数 × 列数。
 */
public class HeaderGridView extends GridView {

	/** GridView 的构造里就会调 setNumColumns，这两个字段不能带初值 */
	private ArrayList<FrameLayout> mHeaders;
	/**
	 * Holds the last value passed to setNumColumns; headerSlots and getView treat values below 1
	 * as a single column.
	 */
	private int mColumns;
	private HeaderAdapter mHeaderAdapter;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Headers may be added before or after setAdapter. Each view gets its own new wrapper, so a
	 * view that already has a parent cannot be added again.
	 */
	public void addHeaderView(View view) {
		if (mHeaders == null) {
			mHeaders = new ArrayList<FrameLayout>();
		}
		FrameLayout row = new FullWidthLayout(getContext());
		row.addView(view);
		mHeaders.add(row);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		mColumns = numColumns;
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old wrapper is detached first so the previous inner adapter stops notifying this
		// grid; null clears the adapter.
		if (mHeaderAdapter != null) {
			mHeaderAdapter.detach();
		}
		mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	private int headerSlots() {
		// Example: 2 headers and 3 columns give 6 slots, so inner item 0 sits at position 6.
		return mHeaders == null ? 0 : mHeaders.size() * Math.max(mColumns, 1);
	}

	/** 头部外层：宽度取整个 GridView 的内容宽度而不是一列的宽度 */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// On the first pass the grid's measured width can still be 0, and the wrapper then
			// falls back to the column-width spec the grid passed in.
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			if (width > 0) {
				widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			}
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/** 头部行里头部之后的空位，与头部同高，保证下一行从头部下方开始 */
	private static class Filler extends View {
		private final View mHeader;

		Filler(Context context, View header) {
			super(context);
			mHeader = header;
			setVisibility(INVISIBLE);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The height copies the header's last measured height so the row stays as tall as the
			// header.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeader.getMeasuredHeight());
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private final ListAdapter mInner;
		private final DataSetObserver mObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				// Forwarding the inner adapter's changes makes the grid re-read the counts, which
				// include the header slots.
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				notifyDataSetInvalidated();
			}
		};

		HeaderAdapter(ListAdapter inner) {
			mInner = inner;
			inner.registerDataSetObserver(mObserver);
		}

		void detach() {
			mInner.unregisterDataSetObserver(mObserver);
		}

		@Override
		public int getCount() {
			return headerSlots() + mInner.getCount();
		}

		@Override
		public Object getItem(int position) {
			int slots = headerSlots();
			return position < slots ? null : mInner.getItem(position - slots);
		}

		@Override
		public long getItemId(int position) {
			int slots = headerSlots();
			// Header and filler slots report id -1.
			return position < slots ? -1 : mInner.getItemId(position - slots);
		}

		@Override
		public boolean hasStableIds() {
			return mInner.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header rows make the adapter report that not all items are enabled, so header and
			// filler positions are not clickable.
			return headerSlots() == 0 && mInner.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			int slots = headerSlots();
			return position >= slots && mInner.isEnabled(position - slots);
		}

		@Override
		public int getViewTypeCount() {
			return mInner.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			int slots = headerSlots();
			// Views of ITEM_VIEW_TYPE_HEADER_OR_FOOTER are not recycled by AdapterView, so a
			// header or filler is never passed to the inner adapter as convertView.
			return position < slots ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : mInner.getItemViewType(position - slots);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int slots = headerSlots();
			if (position < slots) {
				int columns = Math.max(mColumns, 1);
				// Example: with 3 columns, position 4 is in header row 1, and 4 % 3 = 1, so it
				// gets a Filler; a new Filler is made on every call.
				FrameLayout row = mHeaders.get(position / columns);
				return position % columns == 0 ? row : new Filler(parent.getContext(), row);
			}
			return mInner.getView(position - slots, convertView, parent);
		}
	}
}

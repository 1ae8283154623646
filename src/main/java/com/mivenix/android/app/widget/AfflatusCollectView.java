/*
 * Inflates a date and address header plus a three-column grid into itself. setContent fills the
 * grid from a list of Afflatus through an anonymous adapter that shows each thumbnail as a square,
 * center-cropped ImageView loaded by GlideImgLoadController. Clicks go to the listener set through
 * setOnItemClickListener, which receives the parsed numeric id as the row id.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Afflatus;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

/**
 * 灵感采集的一组：日期、地点和这一组图片的缩略图九宫格。
 * 点击缩略图时 id 是该图片的 id。
 */
public class AfflatusCollectView extends LinearLayout {

	private final TextView mDateText;
	private final TextView mAddressText;
	private final GridView mGridView;

	public AfflatusCollectView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// inflate attaches the layout as children of this LinearLayout, so the three ids must
		// exist in that layout.
		inflate(context, R.layout.view_afflatus_collect_item, this);
		mDateText = (TextView) findViewById(R.id.view_afflatus_collect_text_date);
		mAddressText = (TextView) findViewById(R.id.view_afflatus_collect_text_address);
		mGridView = (GridView) findViewById(R.id.view_afflatus_collect_grid);
		mGridView.setNumColumns(3);
	}

	/**
	 * The list is held by reference and changes to it are not reported to the grid; call
	 * setContent again to refresh.
	 */
	public void setContent(String addTime, String address, final List<Afflatus> list) {
		mDateText.setText(addTime);
		mAddressText.setText(address);
		mGridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				// A non-numeric id throws NumberFormatException when the grid asks for item ids.
				return Long.parseLong(list.get(position).getId());
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The adapter has a single view type, so any recycled view is one of the
				// ImageViews created below.
				ImageView imageView = (ImageView) convertView;
				if (imageView == null) {
					// 正方形缩略图
					imageView = new ImageView(getContext()) {
						@Override
						protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
							// Passing the width spec as the height spec makes each cell as tall as
							// its column is wide.
							super.onMeasure(widthMeasureSpec, widthMeasureSpec);
						}
					};
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				// Recycled views load again on every call, replacing the previous image.
				GlideImgLoadController.loadFromUrl(getContext(), list.get(position).getThumbPath(), imageView,
						R.drawable.pl_1, false);
				return imageView;
			}
		});
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mGridView.setOnItemClickListener(listener);
	}
}

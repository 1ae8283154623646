/*
 * Two-column staggered layout. init adds two equal-width vertical columns, addItem inflates a
 * text-and-image item and places items alternately starting with the left column, and clear
 * empties both. Each item's tag is its insertion index, which onClick passes as the position to
 * the item click listener.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.BitmapAsyncLoad;
import com.mivenix.android.app.utils.WindowUtils;

/**
 * 垂直瀑布流
 * 
 */
public class VerticalFallsView extends LinearLayout implements View.OnClickListener {

	private LinearLayout leftLayout, rightLayout;// 分别存放视图
	/** 视图总数 **/
	private int count;
	/** 判断左右 **/
	private boolean leftTurn = true;
	private AdapterView.OnItemClickListener itemClickListener;

	public VerticalFallsView(Context context) {
		super(context);
		init();
	}

	public VerticalFallsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 设置点击事件
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	/**
	 * 初始化
	 */
	private void init() {
		leftLayout = new LinearLayout(getContext());
		// Both columns share these params: width 0 with weight 1 splits the horizontal space
		// equally.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1;
		leftLayout.setLayoutParams(layoutParams);
		leftLayout.setOrientation(LinearLayout.VERTICAL);
		// Outer padding is 30 and inner padding 15 on each column, so the gap between the columns
		// is also 30.
		leftLayout.setPadding(30, 30, 15, 30);
		rightLayout = new LinearLayout(getContext());
		rightLayout.setLayoutParams(layoutParams);
		rightLayout.setOrientation(LinearLayout.VERTICAL);
		rightLayout.setPadding(15, 30, 30, 30);
		addView(leftLayout);
		addView(rightLayout);
	}

	@Override
	public void onClick(View v) {
		if (itemClickListener != null) {
			// The parent argument is null and the id argument is the view's resource id. The
			// position comes from the Integer tag set in addItem.
			itemClickListener.onItemClick(null, v, (Integer) v.getTag(),
					v.getId());
		}
	}

	/**
	 * 获取视图总数
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 添加数据
	 */
	public ImageView addItem(String text, String imgUrl,
			BitmapAsyncLoad bitmapAsyncLoad) {
		View view = View.inflate(getContext(), R.layout.view_vertical_falls,
				null);
		TextView textView = (TextView) view
				.findViewById(R.id.view_vertical_falls_text_name);
		textView.setText(text);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.view_vertical_falls_image);
		// Images are cropped to half the window width minus WindowUtils.px2dip(context, 90).
		bitmapAsyncLoad.loadBitmapCrop(imgUrl, imageView,
				WindowUtils.getWindowWidth(getContext()) / 2
						- WindowUtils.px2dip(getContext(), 90), false);
		// The tag is the count before it is incremented. Example: the first item gets 0 and goes
		// left, the second gets 1 and goes right, the third gets 2 and goes left.
		view.setTag(count);
		view.setOnClickListener(this);
		if (leftTurn) {
			leftLayout.addView(view);
		} else {
			rightLayout.addView(view);
		}
		leftTurn = !leftTurn;
		count++;
		return (ImageView) view.findViewById(R.id.view_vertical_falls_image);
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		leftLayout.removeAllViews();
		rightLayout.removeAllViews();
		count = 0;
		// Resetting the turn sends the next item to the left column, and its index starts again at
		// 0.
		leftTurn = true;
	}

}

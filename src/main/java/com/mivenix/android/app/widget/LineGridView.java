/*
 * Measures itself tall enough to show every row, then draws 1-pixel light grey lines between cells
 * after the children are drawn.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 九宫格：全部展开不滚动，格子之间画分隔线。
 */
public class LineGridView extends GridView {

	private final Paint mLinePaint = new Paint();

	public LineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mLinePaint.setColor(0xFFE5E5E5);
		mLinePaint.setStrokeWidth(1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST height this large makes GridView measure every row. Shifting right by 2 keeps
		// the value inside the size bits of a MeasureSpec.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int columns = getNumColumns();
		int count = getChildCount();
		// A non-positive column count would make the modulus below divide by zero.
		if (columns <= 0) {
			return;
		}
		// Example with 3 columns and 7 children: cells 2 and 6 get no right line, and only cells
		// 0–3 get a bottom line, because only for them is i + 3 < 7.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// 不是一行最后一格：右边画竖线；下面还有一行：底边画横线
			if ((i + 1) % columns != 0 && i + 1 < count) {
				canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), mLinePaint);
			}
			if (i + columns < count) {
				canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), mLinePaint);
			}
		}
	}
}

/*
 * Draws a grey ring and, over it, an arc whose sweep is progress / max of a full turn. The setters
 * clamp the values and request a redraw.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上按 progress / max 画一段彩色圆弧（从正上方顺时针）。
 */
public class RoundProgressBar extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private int mMax = 100;
	private int mProgress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
	}

	/**
	 * synchronized plus postInvalidate lets the setters be called from threads other than the UI
	 * thread.
	 */
	public synchronized void setMax(int max) {
		// A negative max becomes 0, and any progress above the new max is lowered to it.
		mMax = Math.max(max, 0);
		if (mProgress > mMax) {
			mProgress = mMax;
		}
		postInvalidate();
	}

	public synchronized void setProgress(int progress) {
		// Clamped to 0..max, so with max 100, 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(progress, mMax));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		float ring = size / 10f;
		// The stroke is centered on the radius, so subtracting half the ring keeps it inside the
		// view. A 200 px view gives ring 20 and r 90.
		float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - ring / 2f;
		mPaint.setStrokeWidth(ring);
		mPaint.setColor(0xFFE5E5E5);
		canvas.drawCircle(cx, cy, r, mPaint);
		if (mMax > 0 && mProgress > 0) {
			mPaint.setColor(0xFFFF5A5F);
			mOval.set(cx - r, cy - r, cx + r, cy + r);
			// The arc starts at -90°, the top; progress 25 of 100 sweeps 90°. Nothing is drawn
			// when max or progress is 0.
			canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
		}
	}
}

/*
 * Draws a horizontal bar: a gray rounded track filling the view, overlaid by a red rounded bar
 * whose width is progress divided by max. setMax and setProgress store their value and invalidate
 * to trigger a redraw.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义的进度条 
 *
 */
public class RedProgressBar extends View {
    private int max=100;
    private int progress=0;
    private Paint grayPaint;
    private Paint redPaint;
    public RedProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RedProgressBar(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		grayPaint=new Paint();
		grayPaint.setARGB(255, 176, 176, 176);
		
		
		redPaint=new Paint();
		redPaint.setARGB(255, 245, 67, 55);
		
		max=100;
		progress=0;
	}
	
	/**
	 * 设置最大的值 
	 * @param max
	 */
	public void setMax(int max){
		this.max=max;
		invalidate();
	}
	
	/**
	 * 设置进度值 
	 * @param progress
	 */
	public void setProgress(int progress){
		this.progress=progress;
		invalidate();
	}
	
	/**
	 * 绘制函数 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF oval = new RectF();
		oval.left=0;
		oval.top=0;
		oval.right=getWidth();
		oval.bottom=getHeight();
		canvas.drawRoundRect(oval, 6, 6, grayPaint);
		if(max!=0){
		// Example: progress 30, max 100 and width 200 px give a red bar 60 px wide. A max of 0
		// skips the red bar and draws only the track.
		oval.right=(float) (progress*1.0/max*getWidth());
		canvas.drawRoundRect(oval, 6, 6, redPaint);
		}
	}
	
	


}

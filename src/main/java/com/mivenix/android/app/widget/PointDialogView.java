/*
 * Draws three white dots on black whose sizes pulse, as a loading indicator. init builds a radius
 * table that grows in 5px steps to a peak and shrinks back. showAnimation starts a Timer that
 * advances frameIndex every 80ms and posts invalidate to the main thread, and onDraw reads each
 * dot at a different offset into the table so they pulse out of phase. crushAnimation stops the
 * timer and drops pending redraws.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.mivenix.android.app.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PointDialogView extends View {
    private List<Integer> radius;
    /**
     * 最大半径
     */
    private int maxR;

    private int frameIndex;

    private Paint paint;

    private Timer mTimer;

    private TimerTask mTimerTask;

    private boolean ifShowAnim = false;

    /**
     * Created on the thread that builds the view, so invalidate is posted there rather than run on
     * the Timer thread.
     */
    private Handler handler = new Handler();

    private int centerY;

    private int width;
    private int height;

    // 仅在首次测量时设置尺寸

    private boolean once = true;


    public PointDialogView(Context context) {
        super(context);
        init();
    }

    public PointDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        width = WindowUtils.dip2px(getContext(), 200);
        radius = new ArrayList<>();
        maxR = WindowUtils.dip2px(getContext(), 30);
        // Example at 3x density: maxR starts at 90px, this loop adds 0, 5, ... 40 (nine values),
        // and the next loop adds 40 down to 5 (eight values), seventeen frames in all.
        for (int i = 0; i < maxR / 2; i += 5) {
            radius.add(i);
        }
        // maxR is reset to the peak radius actually used, and doubles as the unit for placing the
        // dots.
        maxR = radius.get(radius.size() - 1);
        for (int i = maxR; i > 0; i -= 5) {
            radius.add(i);
        }
        height = WindowUtils.dip2px(getContext(), 70);
        centerY = height / 2;
    }

    public void showAnimation() {
        ifShowAnim = true;
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (ifShowAnim) {
                    // Wraps modulo the table size; written on the Timer thread and read in onDraw.
                    frameIndex = (frameIndex + 1) % radius.size();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            }
        };

        mTimer.schedule(mTimerTask, 80, 80);
    }

    public void crushAnimation() {
        ifShowAnim = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        System.gc();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces a 200dp by 70dp size only on the first measure, so later changes to the layout
        // params are not undone.
        if(once) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            once = false;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers sit at 3, 7 and 11 times maxR; with maxR 40 that is x = 120, 280 and 440 on a
        // 600px wide view. The second and third dots lag 5 and 10 frames behind the first.
        canvas.drawCircle(maxR * 2 + maxR, centerY, radius.get(frameIndex), paint);
        canvas.drawCircle(maxR * 6 + maxR, centerY, radius.get((frameIndex + 5) % radius.size
                ()), paint);
        canvas.drawCircle(maxR * 10 + maxR, centerY, radius.get((frameIndex + 10) % radius.size
                ()), paint);

    }
}

/*
 * Arranges children in rows from left to right and starts a new row, 5 dp below the lowest child
 * placed so far, when a child plus its horizontal margins would pass the available width.
 * onMeasure takes the width from the parent's spec and gets the height by running the same row
 * walk, without placing anything, in measureHeight. onLayout then repeats that walk to place each
 * child. Child sizes come from WindowUtils helpers, and the layout-params overrides make sure
 * every child carries the LinearLayout.LayoutParams that both walks cast to.
 */
package com.mivenix.android.app.widget.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.WindowUtils;

/**
 * 流式布局容器
 */
public class HorizontalWaterFallView extends ViewGroup
{

    public HorizontalWaterFallView(Context context)
    {
        super(context);
        init();
    }

    public HorizontalWaterFallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public HorizontalWaterFallView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {

    }

    /**
     * Places children left to right and wraps to a new row when a child would pass the view's
     * width; must use the same wrapping rule as measureHeight or rows will not match the measured
     * height.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        LogUtils.e("onLayout");
        int left = 0;
        int top = 0;
        int maxHeigth = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE)
            {
                int measureHeight = WindowUtils.getViewHeight(childView);
                int measuredWidth = WindowUtils.getViewWidth(childView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView
                        .getLayoutParams();

                // Wrap test: with width 300, left 250 and a 60 px child without margins, 310 >
                // 300, so the child moves to x 0 on a new row; a child wider than the whole view
                // still wraps, even as the first child.
                if (left + measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin > r - l)
                {
                    left = 0;
                    top = maxHeigth + WindowUtils.dip2px(getContext(), 5);
                }
                // maxHeigth keeps the lowest bottom edge of all rows so far, not only of the
                // current row, so the next wrap always clears every taller earlier child.
                if (measureHeight + top> maxHeigth)
                {
                    maxHeigth = measureHeight + top;
                }
                int right = left + measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
                childView.layout(left + layoutParams.leftMargin, top , right, top + measureHeight);
                // The cursor moves past both margins, so the next child starts after this child's
                // right margin.
                left = right;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        LogUtils.e("onMeasure");
        // The default measurement is replaced by setMeasuredDimension below; only bottom padding
        // is added to the computed row height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(width) + getPaddingBottom();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * AT_MOST and EXACTLY both take the spec size, while UNSPECIFIED gives 0, and with width 0
     * every visible child of positive width wraps onto its own row in measureHeight.
     */
    private int measureWidth(int widthMeasureSpec)
    {
        int result = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        switch (widthMode)
        {
        case MeasureSpec.UNSPECIFIED:
            // Parent has imposed no constraint on the child.
            break;
        case MeasureSpec.AT_MOST:
            // Parent has imposed a maximum size on the child.
            result = widthSize;
            break;
        case MeasureSpec.EXACTLY:
            // Parent has told the child the exact size it should be.
            result = widthSize;
            break;
        }
        return result;
    }

    /**
     * Returns the bottom edge of the lowest row, or 0 when there are no visible children; for
     * example, two 100-wide, 40-high children in width 150 give 40 + 5 dp + 40.
     */
    private int measureHeight(int width)
    {
        int left = 0;
        int top = 0;
        int maxHeigth = 0;
        final int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE)
            {
                int measureHeight = WindowUtils.getViewHeight(childView);
                int measuredWidth = WindowUtils.getViewWidth(childView);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childView
                        .getLayoutParams();
               int right = left + measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
                // This must match the wrap test in onLayout, since r - l there equals the width
                // measured here, or placed rows would overflow the measured height.
                if ( right >width)
                {
                    left = 0;
                    top = maxHeigth + WindowUtils.dip2px(getContext(), 5);
                }
                if (measureHeight + top> maxHeigth)
                {
                    maxHeigth = measureHeight + top;
                }
                left += measuredWidth + layoutParams.leftMargin + layoutParams.rightMargin;
            }
        }
        return maxHeigth;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams()
    {
        // Default params are LinearLayout ones so that children added without params survive the
        // casts in onLayout and measureHeight.
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams lp)
    {
        return new LinearLayout.LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams lp)
    {
        // Rejecting other param types makes ViewGroup convert them through
        // generateLayoutParams(LayoutParams), which copies them into LinearLayout params.
        return lp instanceof LinearLayout.LayoutParams;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs)
    {
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }
}

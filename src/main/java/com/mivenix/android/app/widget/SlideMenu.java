/*
 * A horizontal scroll row that reveals action buttons behind a full-width content view when swiped
 * left. On the first measure, the content view is sized to the window width and the widths of the
 * other children are summed into menuWidth. On release the row snaps open if it has scrolled past
 * half of that width, and otherwise closes. Clicks on all children come back to onClick, which
 * first collapses any other open SlideMenu under the same parent and then passes the click to the
 * listener stored by setOnClickListener.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.mivenix.android.app.utils.WindowUtils;

/**
 * 滑动菜单
 * 
 */
public class SlideMenu extends HorizontalScrollView implements View.OnClickListener {

    /**
     * 是否初始化
     */
    private boolean isOnce = true;

    /**
     * 菜单宽度
     */
    private int menuWidth = 0;

    /**
     * 子view
     */
    private LinearLayout linear;

    /**
     * ClickListener
     */
    private OnClickListener onClickListener;

    /**
     * moveFlag
     */
    private boolean isMove = false;

    /** isShow */
    private boolean isShow = false;

    public SlideMenu(Context context) {
        super(context);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isOnce) {
            // Expects the only child to be a LinearLayout whose first child is the content and
            // whose other children are menu items. Menu widths come from layout params, so they
            // need fixed pixel sizes; MATCH_PARENT and WRAP_CONTENT are negative constants.
            linear = (LinearLayout) getChildAt(0);
            linear.getChildAt(0).getLayoutParams().width = WindowUtils.getWindowWidth(getContext());
            linear.getChildAt(0).setOnClickListener(this);
            for (int i = 1; i < linear.getChildCount(); i++) {
                menuWidth += linear.getChildAt(i).getLayoutParams().width;
                linear.getChildAt(i).setOnClickListener(this);
            }
            isOnce = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            int scrollX = getScrollX();
            // E.g. menu items of 100 and 150 px give menuWidth 250, so a release past 125 opens
            // the menu.
            if (scrollX > menuWidth / 2) {
                this.smoothScrollTo(menuWidth, 0);
                isShow = true;
            } else {
                this.setOriginal();
            }
            return true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (onClickListener != null && !isMove) {
                isMove = true;
                // The first move runs onClick for the content view. That collapses another open
                // sibling menu, and because isMove is now true, the click itself is not passed on.
                onClick(linear.getChildAt(0));
            }
        }
        return super.onTouchEvent(ev);
    }

    /***
     * 菜单是否已滑出
     */
    public boolean isShow() {
        return isShow;
    }

    /***
     * 回到开始的状态
     */
    public void setOriginal() {
        smoothScrollTo(0, 0);
        isMove = false;
        isShow = false;
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            ViewParent parent = getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup parents = (ViewGroup) parent;
                // 同父元素下有其他已滑出的slideMenu时，先收回它并忽略本次点击
                for (int i = 0; i < parents.getChildCount(); i++) {
                    View child = parents.getChildAt(i);
                    if (child instanceof SlideMenu) {
                        SlideMenu slideMenu = (SlideMenu) child;
                        if (slideMenu != this) {
                            if (slideMenu.isShow) {
                                slideMenu.setOriginal();
                                return;
                            }
                        }
                    }
                }
            }
            // Clicks on menu items are always passed on; clicks on the content view only when no
            // swipe has happened since the menu last closed.
            if (!isMove || v != linear.getChildAt(0)) {
                onClickListener.onClick(v);
            }
        }
    }

}

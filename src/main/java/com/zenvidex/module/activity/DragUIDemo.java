/*
 * Demo screen where four images can be dragged and dropped onto four target views. Touching an
 * image starts a platform drag that carries the image view itself as local state and hides the
 * original. Each target's drag listener records the last known pointer position in screen
 * coordinates into the activity's shared X and Y fields. When the drag ends, the hidden view is
 * laid out centred on that position within its parent and shown again. The four listeners share
 * those two fields, so whichever target saw the pointer last decides where the image lands.
 */
package com.zenvidex.module.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.LogUtils;

public class DragUIDemo extends Activity {

    /**
     * The flag is needed when the caller passes a non-Activity context such as an application
     * context, because starting an activity from one requires a new task.
     */
    public static void openUI(Context context) {
        Intent new_intent = new Intent(context, DragUIDemo.class);
        new_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(new_intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.module_drag_ui_demo);

        // Each image gets its own touch listener, and any of them can start a drag.
        findViewById(R.id.myimage1).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.myimage2).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.myimage3).setOnTouchListener(new MyTouchListener());
        findViewById(R.id.myimage4).setOnTouchListener(new MyTouchListener());

        // Each target gets its own drag listener instance, each with its own pair of background
        // drawables, but all of them write the same X and Y.
        findViewById(R.id.topleft).setOnDragListener(new MyDragListener());
        findViewById(R.id.topright).setOnDragListener(new MyDragListener());
        findViewById(R.id.bottomleft).setOnDragListener(new MyDragListener());
        findViewById(R.id.bottomright).setOnDragListener(new MyDragListener());

    }

    /**
     * 最近一次拖动事件的坐标
     */
    float X = 0, Y = 0;

    /**
     * Turns a finger press into a platform drag; move and up events are only logged and not
     * consumed.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            boolean result = false;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.w("MotionEvent.ACTION_DOWN");
                    // The clip data is empty because the drop handling never reads it; the dragged
                    // view travels as local state instead.
                    ClipData data = ClipData.newPlainText("", "");
                    View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
                            view);
                    // Passing the view as local state is what lets onDrag get it back through
                    // getLocalState.
                    view.startDrag(data, shadowBuilder, view, 0);
                    // The original is hidden while the shadow follows the finger;
                    // ACTION_DRAG_ENDED makes it visible again.
                    view.setVisibility(View.INVISIBLE);
                    // Returning true consumes the down event.
                    result = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    LogUtils.w("MotionEvent.ACTION_MOVE");
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.w("MotionEvent.ACTION_UP");
                    break;
                default:
                    break;
            }
            return result;
        }
    }

    /**
     * Highlights a target while the drag is over it and records the pointer position so the drag
     * can end with the view repositioned.
     */
    class MyDragListener implements View.OnDragListener {

        Drawable enterShape = getResources().getDrawable(R.drawable.module_shape_droptarget);
        Drawable normalShape = getResources().getDrawable(R.drawable.module_shape);

        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            // This is the image view handed to startDrag, not the target v.
            View view = (View) event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Every view with a drag listener gets this event, so X and Y start at the
                    // touch point before any movement.
                    LogUtils.w("DragEvent.ACTION_DRAG_STARTED");
                    // Coordinates are stored on screen, whichever target view received the event.
                    recordPosition(v, event);
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    LogUtils.w("DragEvent.ACTION_DRAG_ENTERED");
                    // Swaps in the drop-target shape while the pointer is inside this view;
                    // ACTION_DRAG_EXITED and ACTION_DRAG_ENDED restore the normal one.
                    v.setBackgroundDrawable(enterShape);
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    LogUtils.w("DragEvent.ACTION_DRAG_EXITED");
                    View view3 = (View) event.getLocalState();
                    LogUtils.w("X:" + view3.getX() + ",Y:" + view3.getY());
                    LogUtils.w("event X:" + event.getX() + ",event Y:" + event.getY());
                    v.setBackgroundDrawable(normalShape);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    LogUtils.w("DragEvent.ACTION_DRAG_LOCATION");
                    // This updates continuously while the pointer moves inside this target, so X
                    // and Y track the latest in-target position.
                    recordPosition(v, event);
                    View view1 = (View) event.getLocalState();
                    LogUtils.w("X:" + view1.getX() + ",Y:" + view1.getY());
                    LogUtils.w("event X:" + event.getX() + ",event Y:" + event.getY());
                    LogUtils.w("event.toString():" + event.toString());
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    LogUtils.w("DragEvent.ACTION_DRAG_ENDED");
                    // The end event reaches all four listeners, so this block runs once per
                    // target; each run uses the same X, Y and view, so the result is the same.
                    LogUtils.w("X:" + view.getX() + ",Y:" + view.getY());
                    LogUtils.w("event X:" + event.getX() + ",event Y:" + event.getY());
                    v.setBackgroundDrawable(normalShape);
                    // 以最后记录的坐标为中心重新摆放被拖动的视图
                    int[] parentLoc = new int[2];
                    ((View) view.getParent()).getLocationOnScreen(parentLoc);
                    // This converts screen coordinates to parent-relative ones; with X = 500 and
                    // the parent at screen x = 100, cx is 400.
                    int cx = (int) X - parentLoc[0];
                    int cy = (int) Y - parentLoc[1];
                    // Integer halving trims odd sizes: a 121-pixel-wide view gets l = cx - 60 and
                    // r = cx + 60, so it becomes 120 wide; for a 120-wide view and cx = 400, l =
                    // 340 and r = 460.
                    int l = cx - view.getWidth() / 2;
                    int t = cy - view.getHeight() / 2;
                    int r = cx + view.getWidth() / 2;
                    int b = cy + view.getHeight() / 2;
                    view.layout(l, t, r, b);
                    view.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DROP:
                    LogUtils.w("DragEvent.ACTION_DROP");
                    // The drop gives the final in-target position before ACTION_DRAG_ENDED runs
                    // the repositioning.
                    recordPosition(v, event);
                    View view2 = (View) event.getLocalState();
                    LogUtils.w("X:" + view2.getX() + ",Y:" + view2.getY());
                    LogUtils.w("event X:" + event.getX() + ",event Y:" + event.getY());
                    break;
                default:
                    break;
            }
            // Returning true, above all for ACTION_DRAG_STARTED, keeps this target receiving the
            // rest of the drag's events, including the drop.
            return true;
        }

        /**
         * Drag event coordinates are relative to the target, so the target's screen offset is
         * added; a target at (200, 300) with an event at (15, 40) stores X = 215 and Y = 340.
         */
        private void recordPosition(View target, DragEvent event) {
            int[] loc = new int[2];
            target.getLocationOnScreen(loc);
            X = loc[0] + event.getX();
            Y = loc[1] + event.getY();
        }

    }

}

/*
 * A FrameLayout whose first child is a full-size image and whose later children are draggable tag
 * views. addTagView registers this container as each tag's touch listener. onTouch records the
 * touch point on ACTION_DOWN, then on each ACTION_MOVE shifts the tag by the screen-space step,
 * clamped to the container's size. A tag's close button notifies the registered IImageTagView and
 * then removes the tag. Removal also drops it from viewList, and removeAllTagViews uses that list
 * to clear every tag but leave the image.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mivenix.android.app.utils.LogUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ImageTagViewTmp extends FrameLayout implements View.OnTouchListener {
	// ===========================================================
	// Fields
	// ===========================================================
	protected CopyOnWriteArrayList<BitmapTagView> viewList = new CopyOnWriteArrayList<>();
	/**
	 * Receives close events. While it is null, a close tap neither notifies anyone nor removes the
	 * tag.
	 */
	protected IImageTagView iImageTagView = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	public ImageTagViewTmp(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// All constructors end here, passing -1 for style values they were not given. __init__
		// does not read those values.
		__init__(context, attrs, defStyleAttr, defStyleRes);
	}

	public ImageTagViewTmp(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		__init__(context, attrs, defStyleAttr, -1);
	}

	public ImageTagViewTmp(Context context, AttributeSet attrs) {
		super(context, attrs);
		__init__(context, attrs, -1, -1);
	}

	public ImageTagViewTmp(Context context) {
		super(context);
		__init__(context, null, -1, -1);
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void __init__(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

		super.setClickable(true);
		// 添加imageview
		addImageView(context);
	}

	/**
	 * The cast relies on the image being the first child, which holds because __init__ adds it
	 * before any tag can be added.
	 */
	public ImageView getImageView() {
		return (ImageView) super.getChildAt(0);
	}

	protected void addImageView(Context context) {

		ImageView image = new ImageView(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		image.setLayoutParams(lp);
		// FIT_XY stretches the image to fill the whole container without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		super.addView(image);
	}

	/**
	 * Touch state set on ACTION_DOWN and refreshed after each move. rawX and rawY are screen
	 * coordinates.
	 */
	protected int rawX;
	protected int rawY;
	protected int X;
	protected int Y;

	protected int left;
	protected int top;

	/**
	 * Container size captured on ACTION_DOWN and used as the drag bounds during the moves that
	 * follow.
	 */
	protected int maxWidth;
	protected int maxHeight;

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {

			LogUtils.i("event.getAction() == MotionEvent.ACTION_DOWN");
			LogUtils.i("view getSimpleName:" + v.getClass().getSimpleName());

			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
			X = (int) event.getX();
			Y = (int) event.getY();

			left = v.getLeft();
			top = v.getTop();

			// The bounds come from this container, not from v, because the tag must stay inside
			// its parent.
			maxWidth = super.getWidth();
			maxHeight = super.getHeight();

			LogUtils.i("maxWidth:" + maxWidth + ",maxHeight:" + maxHeight);
			LogUtils.i("event -> X:" + event.getX() + ",Y:" + event.getY() + ",rawX:"
					+ event.getRawX() + ",rawY:" + event.getRawY());
			LogUtils.i("v.getLeft():" + v.getLeft() + ",v.getTop():" + v.getTop());

		}
			break;
		case MotionEvent.ACTION_MOVE: {
			LogUtils.i("event.getAction() == MotionEvent.ACTION_MOVE");

			// event.getRawX() is in screen coordinates and does not shift with the tag's layout.
			// Resetting rawX and rawY after each move keeps each dx and dy an incremental step.
			int dx = (int) event.getRawX() - rawX;
			int dy = (int) event.getRawY() - rawY;

			LogUtils.i("dx:" + dx);
			LogUtils.i("dy:" + dy);

			// These locals shadow the left and top fields. The new edges are the tag's current
			// frame shifted by this step.
			int left = v.getLeft() + dx;
			int top = v.getTop() + dy;
			int right = v.getRight() + dx;
			int bottom = v.getBottom() + dy;

			// 限制在父布局范围内
			if (left < 0) {
				left = 0;
				right = left + v.getWidth();
			}
			// Example: container 500 wide, tag 100 wide at left 390, dx 20, giving left 410 and
			// right 510. Right is over 500, so it becomes 500 and left becomes 400, keeping the
			// width at 100.
			if (right > maxWidth) {
				right = maxWidth;
				left = right - v.getWidth();
			}
			if (top < 0) {
				top = 0;
				bottom = top + v.getHeight();
			}
			if (bottom > maxHeight) {
				bottom = maxHeight;
				top = bottom - v.getHeight();
			}

			// Only the view's frame moves; its LayoutParams stay as they are.
			v.layout(left, top, right, bottom);

			LogUtils.i("layout:" + left + ", " + top + ", " + right + ", " + bottom);

			rawX = (int) event.getRawX();
			rawY = (int) event.getRawY();
			X = (int) event.getX();
			Y = (int) event.getY();
		}
			break;
		case MotionEvent.ACTION_UP: {
			LogUtils.i("event.getAction() == MotionEvent.ACTION_UP");

		}
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		default:
			break;
		}

		// Returning false lets the tag's own onTouchEvent run. Because addTagView makes the tag
		// clickable, it consumes ACTION_DOWN and so keeps getting the MOVE events this listener
		// sees.
		return false;
	}

	public void updateTagView(BitmapTagView view) {
	}

	public IImageTagView getiImageTagView() {
		return iImageTagView;
	}

	public void setiImageTagView(IImageTagView iImageTagView) {
		this.iImageTagView = iImageTagView;
	}

	public void addTagView(final BitmapTagView bitmapTagView) {

		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bitmapTagView.setLayoutParams(lp);
		bitmapTagView.setClickable(true);
		bitmapTagView.setOnTouchListener(this);

		// Each tag is kept in viewList as well as added as a child, so tags can be removed without
		// touching the image.
		viewList.add(bitmapTagView);
		super.addView(bitmapTagView);

		bitmapTagView.getCloseView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtils.w("event_close");
				// The tag is removed only when a listener is registered, and the listener hears of
				// the close before the tag leaves the view tree.
				if (getiImageTagView() != null) {
					getiImageTagView().onEvent(bitmapTagView, IImageTagView.event_close);
					// 删除当前view
					removeTagView(bitmapTagView);
				}
			}
		});
	}

	public void removeTagView(BitmapTagView view) {
		// Detaches the drag listener before the view is dropped.
		view.setOnTouchListener(null);
		viewList.remove(view);
		super.removeView(view);
	}

	public void removeAllTagViews() {
		// CopyOnWriteArrayList iterates over a snapshot, so removing entries inside this loop does
		// not throw ConcurrentModificationException.
		for (BitmapTagView view : viewList) {
			removeTagView(view);
		}
	}

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================

	public interface IImageTagView {
		/**
		 * The only event code this class passes to onEvent, sent when a tag's close view is
		 * clicked.
		 */
		public static final int event_close = 1;

		public void onEvent(BitmapTagView view, int event);
	}

}

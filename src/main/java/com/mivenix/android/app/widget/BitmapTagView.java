/*
 * A tag label shown on an image: a point marker, a text bubble and a close button, laid out for
 * one of two directions stored in a BitmapTag. initData must run first, since setTagDirection,
 * refreshView and switchDirectionData all read the tag through getData. Direction 1 puts the point
 * on the left with the text to its right; direction 2 puts the text first with the point after it,
 * and the close button's gravity is mirrored. switchDirectionData changes only the data, so
 * refreshView is needed to redraw.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.beans.BitmapTag;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.WindowUtils;

public class BitmapTagView extends LinearLayout {
	
	protected BitmapTag data = null;
	protected RelativeLayout bitmap_tag_view_layout;
	protected ImageView bitmap_tag_view_point;
	protected ImageView bitmap_tag_view_btn_close;
	protected EmojTextView bitmap_tag_view_tag_text;

	protected long lastClick = 0L;
	protected long currentClick = 0L;
	/**
	 * Gap in dip between point and text, converted to pixels by WindowUtils.dip2px each time a
	 * layout is applied.
	 */
	protected int layout_margin = 40;

	public BitmapTagView(Context context) {
		super(context);
		__init__(context,null,-1,-1);
	}
	public BitmapTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		__init__(context, attrs,-1,-1);
	}
	public BitmapTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		__init__(context, attrs, defStyle, -1);
	}
	private void __init__(Context context, AttributeSet attrs, int defStyle, int defStyleRes){
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.bitmap_tag_view, this);
		this.bitmap_tag_view_layout = (RelativeLayout) view.findViewById(R.id.bitmap_tag_view_layout);
		this.bitmap_tag_view_point = (ImageView) view.findViewById(R.id.bitmap_tag_view_point);
		this.bitmap_tag_view_btn_close = (ImageView) view.findViewById(R.id.bitmap_tag_view_btn_close);
		this.bitmap_tag_view_tag_text = (EmojTextView) view.findViewById(R.id.bitmap_tag_view_tag_text);
		// The view itself is clickable while the text is not, so taps on the bubble text reach
		// this view; the close button stays clickable on its own.
		this.setClickable(true);
		LogUtils.w("count this child:" + this.getChildCount());
		LogUtils.w("getClass getSimpleName:" + this.getClass().getSimpleName());
		LogUtils.w("getClass getSimpleName:" + view.getClass().getSimpleName());
		this.bitmap_tag_view_btn_close.setClickable(true);
		this.bitmap_tag_view_tag_text.setClickable(false);
	}
	
	public void initData(BitmapTag bitampTag){
		this.setData(bitampTag);
		this.setTagText(this.getData().getTagName());
		this.setTagDirection(this.getData().getDirection());
	}
	
	@Deprecated
	public boolean isDoubleClick() {
		boolean _isDoubleClick = false;
		this.currentClick = System.currentTimeMillis();
		// Two calls under 1000 ms apart count as a double click: calls at 5000 and 5600 ms differ
		// by 600 and return true. lastClick is updated on every call, so a third quick call also
		// returns true.
		if (this.currentClick - this.lastClick < 1000L) {
			_isDoubleClick = true;
		}
		this.lastClick = this.currentClick;
		LogUtils.w("_isDoubleClick:" + _isDoubleClick);
		return _isDoubleClick;
	}

	public void switchDirectionData() {
		BitmapTag _tag = this.getData();
		// Toggles between 1 and 2; any other value becomes 1.
		if (_tag.getDirection() == 1) {
			_tag.setDirection(2);
		} else if (_tag.getDirection() == 2) {
			_tag.setDirection(1);
		} else {
			_tag.setDirection(1);
		}
	}

	public ImageView getCloseView() {
		return this.bitmap_tag_view_btn_close;
	}
	
	public TextView getTextView(){
		return this.bitmap_tag_view_tag_text;
	}

	public BitmapTag getData() {
		return this.data;
	}

	public void setData(BitmapTag bitmapTag) {
		this.data = bitmapTag;
	}
	
	public void showClose(){
		if(null != this.bitmap_tag_view_btn_close) {
			this.bitmap_tag_view_btn_close.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideClose(){
		if(null != this.bitmap_tag_view_btn_close) {
			// INVISIBLE keeps the button's space, so hiding it does not shift the tag's layout.
			this.bitmap_tag_view_btn_close.setVisibility(View.INVISIBLE);
		}
	}

	@Deprecated
	public void setTagDirectionData(int direction) {
		this.getData().setDirection(direction);
	}
	
	public void refreshView(){
		this.setTagDirection(this.getData().getDirection());
	}

	/**
	 * Writes the direction to the data first, then applies background and layout from the stored
	 * value; values other than 1 or 2 change neither and only invalidate.
	 */
	public void setTagDirection(int direction) {
		this.getData().setDirection(direction);
		setTagBackground(this.getData().getDirection());
		setTagPoint(this.getData().getDirection());
		super.invalidate();
	}

	private void setTagBackground(int direction) {
		if (direction == 1) {
			this.bitmap_tag_view_tag_text.setBackgroundResource(R.drawable.bitmap_tag_view_bg_left);
		} else if (direction == 2) {
			this.bitmap_tag_view_tag_text.setBackgroundResource(R.drawable.bitmap_tag_view_bg_right);
		}
		this.bitmap_tag_view_tag_text.invalidate();
	}

	protected void setTagPoint(int direction) {
		if (direction == 1) {
			// The point is pinned to the parent's left and the RIGHT_OF rule that direction 2 sets
			// is removed, since the params keep earlier rules.
			RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) this.bitmap_tag_view_point.getLayoutParams();
			pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pointParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			pointParams.removeRule(RelativeLayout.RIGHT_OF);
			this.bitmap_tag_view_point.setLayoutParams(pointParams);

			RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) this.bitmap_tag_view_tag_text.getLayoutParams();
			// addRule with 0 clears the rule; the text then sits right of the point with a left
			// margin of layout_margin dip.
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			textParams.addRule(RelativeLayout.RIGHT_OF, R.id.bitmap_tag_view_point);
			textParams.setMargins(WindowUtils.dip2px(getContext(), layout_margin),0, 0, 0);
			this.bitmap_tag_view_tag_text.setLayoutParams(textParams);
			
			// The close button's params are cast to FrameLayout params, so its parent in the
			// inflated layout must be a FrameLayout.
			FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) this.bitmap_tag_view_btn_close.getLayoutParams();
			closeParams.gravity = Gravity.RIGHT;
			this.bitmap_tag_view_btn_close.setLayoutParams(closeParams);
			LogUtils.w("40dip:?px:" + WindowUtils.dip2px(getContext(), layout_margin));
		} else if (direction == 2) {
			// The order is reversed here: the text takes the left edge with a right margin, and
			// the point follows it.
			RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) this.bitmap_tag_view_tag_text.getLayoutParams();
			textParams.removeRule(RelativeLayout.RIGHT_OF);
			textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			textParams.setMargins(0, 0, WindowUtils.dip2px(getContext(), layout_margin), 0);
			this.bitmap_tag_view_tag_text.setLayoutParams(textParams);

			RelativeLayout.LayoutParams pointParams = (RelativeLayout.LayoutParams) this.bitmap_tag_view_point.getLayoutParams();
			pointParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			pointParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			pointParams.addRule(RelativeLayout.RIGHT_OF, R.id.bitmap_tag_view_tag_text);
			this.bitmap_tag_view_point.setLayoutParams(pointParams);
			
			FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) this.bitmap_tag_view_btn_close.getLayoutParams();
			closeParams.gravity = Gravity.LEFT;
			this.bitmap_tag_view_btn_close.setLayoutParams(closeParams);
		}
		this.bitmap_tag_view_point.invalidate();
		this.bitmap_tag_view_tag_text.invalidate();
		this.bitmap_tag_view_btn_close.invalidate();
	}

	public void setTagText(String tagName) {
		this.bitmap_tag_view_tag_text.setText(tagName);
	}

}

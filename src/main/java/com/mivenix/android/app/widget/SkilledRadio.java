/*
 * A button that toggles a selected state on each click, switching between the checked and
 * unchecked backgrounds and between white and red text. It registers itself as its own click
 * listener and passes each click on to the listener given to setClickListener after updating its
 * look.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.mivenix.android.app.R;

/**
 * 擅长类型的radio
 * 
 */
public class SkilledRadio extends Button implements View.OnClickListener {

	/** isSelect */
	private boolean isSelect = false;

	/** 点击监听 */
	private View.OnClickListener onClickListener;

	public SkilledRadio(Context context) {
		super(context);
		init();
	}

	public SkilledRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		this.setBackgroundResource(R.drawable.ic_skilled_uncheck);
		this.setTextColor(Color.RED);
		// Calling setOnClickListener from outside would replace this and stop the toggling; use
		// setClickListener instead.
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The state flips before the outer listener runs, so isSelect() already returns the new
		// value there.
		isSelect = !isSelect;
		if (isSelect) {
			this.setBackgroundResource(R.drawable.ic_skilled_check);
			this.setTextColor(Color.WHITE);
		} else {
			this.setBackgroundResource(R.drawable.ic_skilled_uncheck);
			this.setTextColor(Color.RED);
		}
		if (onClickListener != null) {
			onClickListener.onClick(v);
		}
	}

	/**
	 * 是否选中
	 * 
	 * @return
	 */
	public boolean isSelect() {
		return isSelect;
	}

	/**
	 * 设置是否选中
	 * 
	 * @param isSelect
	 */
	public void setSelect(boolean isSelect) {
		// Changes the look without notifying the click listener.
		this.isSelect = isSelect;
		if (isSelect) {
			this.setBackgroundResource(R.drawable.ic_skilled_check);
			this.setTextColor(Color.WHITE);
		} else {
			this.setBackgroundResource(R.drawable.ic_skilled_uncheck);
			this.setTextColor(Color.RED);
		}
	}

	/**
	 * 设置点击监听
	 * 
	 * @param onClickListener
	 */
	public void setClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
}

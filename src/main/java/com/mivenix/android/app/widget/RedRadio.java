/*
 * A button that toggles on each click between a selected look (red_select background, white text)
 * and an unselected look (red_unselect, red text), then passes the click to any listener a caller
 * set.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.mivenix.android.app.R;

public class RedRadio extends Button implements View.OnClickListener {
	/**选中状态标志*/
	private boolean isSelect=false;
	/**外界点击监听器*/
	private OnClickListener onClickListener;
	public RedRadio(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RedRadio(Context context) {
		super(context);
		init();
	}
	
	
	/**初始化数据*/
	private void init() {
	  setBackgroundResource(R.drawable.red_unselect);
      setTextColor(Color.RED);
      // Registers through super because the override below only stores the caller's listener; this
      // way the toggle always runs before the caller is notified.
      super.setOnClickListener(this);
	}

	/** A caller's listener is kept and called after each toggle. */
	@Override
	public void setOnClickListener(OnClickListener l) {
		onClickListener=l;
	}


	@Override
	public void onClick(View v) {
		isSelect=!isSelect;
		if(isSelect){
			setBackgroundResource(R.drawable.red_select);
			setTextColor(Color.WHITE);
		}else{
			setBackgroundResource(R.drawable.red_unselect);
			setTextColor(Color.RED);
		}
		if(onClickListener!=null) onClickListener.onClick(v);
	}


	
}

package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.mivenix.android.app.popup.FloatingActionMenu;

/**
 * Layout that closes an open FloatingActionMenu on the first touch anywhere inside it.
 */
public class TouchCloseLayout extends RelativeLayout {

	private FloatingActionMenu menu;
	public TouchCloseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	// A touch while the menu is open only closes the menu and is consumed here.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// setMenu must be called before any touch arrives; with no menu set this throws.
		if(menu.isOpen()){
			menu.close(true);
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}


	public void setMenu(FloatingActionMenu menu) {
		this.menu = menu;
	}

}

/*
 * Passes each touch on this list on to a linked LinkageListView, so both scroll together. isSelect
 * tells whether this list was touched directly.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class LinkageListView extends ListView{
	private LinkageListView mLinkageListView;
	private boolean isSelect;

	public LinkageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LinkageListView(Context context) {
		super(context);
		init();
	}

	private void init() {
	}
	
	public void onTouch(MotionEvent ev){
		isSelect = false;
		// Calls super.onTouchEvent rather than the override, so two lists linked to each other do
		// not pass one event back and forth without end.
		super.onTouchEvent(ev);
	}
	
	public void setLinkageListView(LinkageListView linkageListView){
		mLinkageListView = linkageListView;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		isSelect = true;
		if(mLinkageListView != null){
			mLinkageListView.onTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	public boolean isSelect() {
		return isSelect;
	}
}

/*
 * Shows an interests screen with a top bar titled "兴趣", a confirm button and a grid backed by
 * GridStyleRadioGroupAdapter.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.GridStyleRadioGroupAdapter;
import com.mivenix.android.app.widget.TopBar;

/**
 * 兴趣界面
 *
 */
public class StyleActivity extends BaseActivity {
	
	GridView styleGrid;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_style);
		
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		
		// Only the back icon gets this activity as its click listener; the confirm button gets no
		// listener here.
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		
		/**消息按钮*/
		topBar.setRightImageressourse(R.drawable.message_number);
		topBar.setTitle("兴趣");
		topBar.setButtonText("确定");
		topBar.setVisi(true,false,false,true,false,true);
		
		styleGrid = (GridView) findViewById(R.id.activity_style_grid_style);
		styleGrid.setAdapter(new GridStyleRadioGroupAdapter(this));
		
		initListener();
	}
	
	private void initListener(){
		
	}
	

	@Override
	protected void initData() {
	}

}

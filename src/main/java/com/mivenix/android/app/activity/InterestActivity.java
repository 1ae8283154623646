/*
 * Shows the interests screen: a top bar whose back button is routed to this activity's click
 * handling, and two grids, one filled by a style adapter and one by a personal adapter, both built
 * from this activity.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.GridPersonalRadioGroupAdapter;
import com.mivenix.android.app.adapter.GridStyleRadioGroupAdapter;
import com.mivenix.android.app.widget.TopBar;

public class InterestActivity extends BaseActivity {

	GridView styleGrid;
	GridView personGrid;

	@Override
	protected void initView(Bundle savedInstanceState) {
		// The layout has to be set before any findViewById call below, or those lookups find
		// nothing.
		setContentView(R.layout.activity_style);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar.setRightImageressourse(R.drawable.message_number);
		topBar.setTitle("兴趣");
		topBar.setVisi(true, false, false, true, false, true);
		styleGrid = (GridView) findViewById(R.id.activity_style_grid_style);
		styleGrid.setAdapter(new GridStyleRadioGroupAdapter(this));

		personGrid = (GridView) findViewById(R.id.activity_style_grid_person);
		personGrid.setAdapter(new GridPersonalRadioGroupAdapter(this));

	}

	@Override
	protected void initData() {
	}
}

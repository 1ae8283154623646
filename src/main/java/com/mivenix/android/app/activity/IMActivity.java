/*
 * Activity whose view and data hooks are empty, so it sets no layout and loads nothing.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;

public class IMActivity extends BaseActivity {

	@Override
	protected void initView(Bundle savedInstanceState) {
		
	}

	@Override
	protected void initData() {
		
	}

}

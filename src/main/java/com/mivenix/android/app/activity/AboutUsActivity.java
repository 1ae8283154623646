/*
 * Shows a static about screen whose only interactive element is the top-bar back button; initData
 * loads nothing.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.TopBar;

/**
 * 关于我们 AboutUsActivity.java
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aboutus);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        topBar.setTitle("关于我们");

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        // The back button registered in initView is the only click source, and its handling is
        // left to BaseActivity.onClick.
        super.onClick(v);
    }

}

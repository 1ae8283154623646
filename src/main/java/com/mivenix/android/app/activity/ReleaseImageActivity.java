/*
 * Sets up the screen for posting images to the social feed. It shows a title, a "完成" right button
 * and a back button, and sends both buttons' clicks to this activity's listener. The GridView is
 * kept in gridView, but initData loads nothing and no adapter is attached here.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.TopBar;

/**
 * 发布图片
 */
public class ReleaseImageActivity extends BaseActivity {

    private GridView gridView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_release_image);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("发送到社交动态");
        topBar.setButtonText("完成");
        topBar.setVisi(true, false, false, true, false, true);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.activity_release_grid);
    }

    @Override
    protected void initData() {

    }
}

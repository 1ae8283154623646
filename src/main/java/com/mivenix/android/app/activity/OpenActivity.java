/*
 * Lets the user pick a visibility scope for content (everyone, followers, or only themselves) and
 * returns the choice to the caller. initData ticks the scope passed in. A tap on any row ticks
 * that row, stores its code in the launching intent and finishes with RESULT_OK.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.TopBar;

/**
 * 选择公开范围 0全部，1关注，2只看自己
 */
public class OpenActivity extends BaseActivity {

    private RelativeLayout all, attention, mine;
    private ImageView iv_all, iv_attention, iv_mine;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        topBar.setTitle("公开范围");
        topBar.setVisi(true, false, false, true, false, false);
        all = (RelativeLayout) findViewById(R.id.rl_open_all);
        all.setOnClickListener(this);
        attention = (RelativeLayout) findViewById(R.id.rl_open_attention);
        attention.setOnClickListener(this);
        mine = (RelativeLayout) findViewById(R.id.rl_open_mine);
        mine.setOnClickListener(this);
        iv_all = (ImageView) findViewById(R.id.iv_open_all);
        iv_attention = (ImageView) findViewById(R.id.iv_open_attention);
        iv_mine = (ImageView) findViewById(R.id.iv_open_mine);
    }

    @Override
    protected void initData() {
        // The incoming extra contentOpen picks the ticked row; any value other than 0 or 1,
        // including a missing extra, ticks the only-me row.
        String s = getIntent().getStringExtra("contentOpen");
        if ("0".equals(s)) {
            hideall();
            iv_all.setVisibility(View.VISIBLE);
        } else if ("1".equals(s)) {
            hideall();
            iv_attention.setVisibility(View.VISIBLE);
        } else {
            hideall();
            iv_mine.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides all three ticks, so that exactly one is visible after the caller shows the chosen one.
     */
    private void hideall() {
        iv_all.setVisibility(View.GONE);
        iv_attention.setVisibility(View.GONE);
        iv_mine.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_open_all:
                // Each row hides the ticks, shows its own, returns its code and finishes at once.
                hideall();
                iv_all.setVisibility(View.VISIBLE);
                // The code (0, 1 or 2) is written under the key OPEN into the intent that started
                // this screen, and that same intent is returned, so any extras the caller passed
                // come back with it.
                getIntent().putExtra("OPEN", "0");
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            case R.id.rl_open_attention:
                hideall();
                iv_attention.setVisibility(View.VISIBLE);
                getIntent().putExtra("OPEN", "1");
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
            case R.id.rl_open_mine:
                hideall();
                iv_mine.setVisibility(View.VISIBLE);
                getIntent().putExtra("OPEN", "2");
                setResult(Activity.RESULT_OK, getIntent());
                finish();
                break;
        }
    }
}

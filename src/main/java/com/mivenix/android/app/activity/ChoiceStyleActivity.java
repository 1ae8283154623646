/*
 * Shows the activity_choice_style layout and loads no data. initData is deliberately left empty.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;

import com.mivenix.android.app.R;

/**
 * 选择类型页
 */
public class ChoiceStyleActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choice_style);
    }

    @Override
    protected void initData() {

    }

}

/*
 * Shows the confirmation screen after an inspiration entry is collected, and offers two ways on:
 * collect another entry or open the collection list. Either choice starts the next screen and then
 * finishes this one, so Back does not return here.
 */
package com.mivenix.android.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.TopBar;

/**
 * 灵感采集成功
 */

public class AfflatusCollectionSuccessActivity extends BaseActivity {

    private TopBar topBar;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_afflatus_collection_success);
        topBar = (TopBar) findViewById(R.id.topbar);
        // Only the title and back-arrow views are wired up in this screen; the flag order is
        // defined by TopBar.
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("灵感采集");
        //返回
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.activity_afflatus_collection_success_but_again).setOnClickListener(this);
        findViewById(R.id.activity_afflatus_collection_success_but_details).setOnClickListener(this);
    }

    /**
     * Starts the screen from any Context and passes no extras, since the screen needs no input
     * data.
     */
    public static void goAfflatusCollectionSuccessActivity(Context context) {
        Intent it = new Intent(context, AfflatusCollectionSuccessActivity.class);
        context.startActivity(it);
    }


    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.activity_afflatus_collection_success_but_again://再采一则

                // The second argument is passed as null.
                AfflatusCollectionSignActivity.goAfflatusCollectionSignActivity(AfflatusCollectionSuccessActivity.this, null);
                finish();

                break;
            case R.id.activity_afflatus_collection_success_but_details://查看详情

                startActivity(new Intent(this, AfflatusCollectActivity.class));
                finish();

                break;
        }


        // Runs after the switch for every click, so the back arrow, which has no case here, is
        // left to the base class.
        super.onClick(view);

    }
}

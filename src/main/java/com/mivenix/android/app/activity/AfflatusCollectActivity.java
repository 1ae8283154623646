/*
 * Shows the user's collected inspiration pictures, grouped by when and where they were added. Each
 * onStart asks DC for the collection, and the results come back through onCacheReturn and
 * onDataReturn. Both hand the list to paseData, which sorts it, splits it into runs of the same
 * time and address, and adds one AfflatusCollectView per run. A run whose first item has folder id
 * "1" is drawn as a separate welcome card and placed last. The camera button opens
 * AfflatusCollectionSignActivity with a null path, which starts the camera there.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Afflatus;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.AfflatusCollectView;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AfflatusCollectActivity extends BaseActivity implements AdapterView.OnItemClickListener, OnDataReturnListener {

    public static final String AFFLATUS_COLLECT_FROM_PAGE = "fromPage";

    private LinearLayout afflatusLinear;

    private WaitDialog waitDialog;

    /**
     * Passed to getMyCollect on each onStart; it starts true and is cleared the first time a
     * cached result arrives in onCacheReturn.
     */
    private boolean isCache = true;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_afflatus_collect);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("灵感采集");
        topBar.setRightImageressourse(R.drawable.ic_camera_white);
        topBar.setVisi(true, false, false, true, true, false);
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.iv_topbar_rightimage).setOnClickListener(this);
        afflatusLinear = (LinearLayout) findViewById(R.id.activity_afflatus_collect_linear);
        waitDialog = new WaitDialog(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that isFastClick rejects are dropped, so a double tap cannot finish the activity
        // or open the sign screen twice.
        if (!UIHelper.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_topbar_back:
                    finish();
                    break;
                case R.id.iv_topbar_rightimage:
                    AfflatusCollectionSignActivity.goAfflatusCollectionSignActivity(this, null);
                    break;
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onStart() {
        // The request runs on every onStart, so the list reloads when the user comes back from the
        // sign screen after adding a picture.
        DC.getInstance().getMyCollect(this, SharePerferncesUtil.getInstance().getToken(), null, isCache);
        super.onStart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, ShowPictureActivity.class);
        // The adapter item id is sent as a string extra, together with the fixed "table" value
        // "1".
        intent.putExtra("id", "" + id);
        intent.putExtra("table", "1");
        startActivity(intent);
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        waitDialog.dismissWaittingDialog();
        // Only results that disposeResult accepts are acted on; the wait dialog is dismissed
        // either way.
        if (ResultUtil.disposeResult(this, result)) {
            if (id.equals("picAdd")) {
                // A finished "picAdd" triggers a fresh collection request, which ends up in the
                // "getMyCollect" branch below.
                DC.getInstance().getMyCollect(this, SharePerferncesUtil.getInstance().getToken(), null,
                        true);
            } else if (id.equals("getMyCollect")) {
                // paseData only appends views, so the old ones are removed first to avoid showing
                // each group twice.
                afflatusLinear.removeAllViews();
                ArrayList<Afflatus> afflatus = ResultUtil.getListFromResult(result, "result", Afflatus.class);
                paseData(afflatus);
            }
        }
    }

    private void paseData(ArrayList<Afflatus> afflatus) {
        // Sorts by the reverse of Afflatus's own natural ordering.
        Collections.sort(afflatus, Collections.reverseOrder());
        List<List<Afflatus>> lists = new ArrayList<List<Afflatus>>();
        for (Afflatus item : afflatus) {
            if (lists.size() == 0) {
                List<Afflatus> group = new ArrayList<Afflatus>();
                group.add(item);
                lists.add(group);
                continue;
            }
            // Only neighbouring items are merged: keys A, A, B, A give the groups [A, A], [B],
            // [A].
            String key = lists.get(lists.size() - 1).get(0).getAddTimeStr()
                    + lists.get(lists.size() - 1).get(0).getAddress();
            if (key.equals(item.getAddTimeStr() + item.getAddress())) {
                lists.get(lists.size() - 1).add(item);
            } else {
                List<Afflatus> group = new ArrayList<Afflatus>();
                group.add(item);
                lists.add(group);
            }
        }

        // Holds the welcome card from the most recent folder "1" group; if several such groups
        // exist, only the last one is added.
        LinearLayout firstViewPat = null;
        for (List<Afflatus> list : lists) {
            if (list.get(0).getFolderId() != null && list.get(0).getFolderId().equals("1")) {
                firstViewPat = (LinearLayout) View.inflate(this, R.layout.view_afflatus_collect_item, null);
                TextView addressView = (TextView) firstViewPat.findViewById(R.id.view_afflatus_collect_text_address);
                // The address comes from the app's current location, not from the item.
                addressView.setText(AppContext.getAppContext().getAdderss().getCity() + AppContext.getAppContext().getAdderss().getStreet());
                TextView addTimeView = (TextView) firstViewPat.findViewById(R.id.view_afflatus_collect_text_date);
                addTimeView.setText(list.get(0).getAddTimeStr());
                // Takes the last child of the inflated card and swaps its last child for the
                // welcome TextView.
                LinearLayout firstView = (LinearLayout) firstViewPat.getChildAt(firstViewPat.getChildCount() - 1);
                firstView.removeViewAt(firstView.getChildCount() - 1);
                TextView textView = new TextView(this);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Padding is 5dp on top and 20dp at the bottom, converted to pixels for this
                // screen.
                textView.setPadding(0, WindowUtils.dip2px(this, 5), 0, WindowUtils.dip2px(this, 20));
                textView.setLayoutParams(layoutParams);
                textView.setText("欢迎使用灵感采集");
                textView.setTextSize(18);
                firstView.addView(textView);
            } else {
                AfflatusCollectView afflatusCollectView = new AfflatusCollectView(this);
                afflatusCollectView.setContent(list.get(0).getAddTimeStr(), list.get(0).getAddress(), list);
                afflatusCollectView.setOnItemClickListener(this);
                afflatusLinear.addView(afflatusCollectView);
            }
        }
        if (firstViewPat != null) {
            afflatusLinear.addView(firstViewPat);
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {
        // Clearing the flag makes later onStart requests pass false for the cache argument.
        isCache =false;
        ArrayList<Afflatus> afflatus = ResultUtil.getListFromResult(result, "result", Afflatus.class);
        paseData(afflatus);
    }
}

/*
 * Lists users who share the current user's interests in a pull-to-refresh list, ten per page, and
 * opens a user's profile when a row is tapped. initData requests page 1 with the stored token.
 * Pull-down reloads page 1, and pull-up asks for the next page while more are expected. Each reply
 * reaches onDataReturn, where it is parsed into Customer objects that replace or extend the
 * customers list shared with the adapter.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.SameInterestAdapter;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshBase;
import com.mivenix.android.app.widget.pulltorefre.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 相同兴趣的人
 */
public class SameInterestActivity extends BaseActivity implements
        OnDataReturnListener, PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private SameInterestAdapter sameInterestAdapter;
    private ListView listView;
    /**
     * The same instance the adapter holds, so it is changed in place; onItemClick indexes it by
     * row position.
     */
    private List<Customer> customers;
    private int page = 1;
    private final int pageSize = 10;
    /**
     * Set false once a reply returns fewer than pageSize users; while false, a pull-up sends no
     * request.
     */
    private boolean isHasMore = true;
    /**
     * True means the next successful reply replaces the list. It starts true so the first load
     * fills the empty list.
     */
    private boolean isRefresh = true;
    private WaitDialog mWaitDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_same_interest);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setVisi(true, false, false, true, false, false);
        topBar.setTitle("相同兴趣的人");
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);

        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_same_interest_list);
        pullToRefreshListView.setOnRefreshListener(this);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setVerticalScrollBarEnabled(false);

        listView.setOnItemClickListener(this);
        mWaitDialog = new WaitDialog(this);
    }

    @Override
    protected void initData() {
        customers = new ArrayList<>();
        sameInterestAdapter = new SameInterestAdapter(this, customers);
        listView.setAdapter(sameInterestAdapter);
        // The dialog stays up until the next onDataReturn dismisses it.
        mWaitDialog.showWaittingDialog();
        DC.getInstance().interestList(SameInterestActivity.this,
                SharePerferncesUtil.getInstance().getToken(), page, pageSize);
    }

    @Override
    public void onDataReturn(String id, Map<String, Object> bean) {
        // Every reply, success or failure, dismisses the dialog and ends both pull animations.
        mWaitDialog.dismissWaittingDialog();
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
        if (ResultUtil.disposeResult(SameInterestActivity.this, bean)) {
            if (isRefresh) {
                // Cleared only after a successful reply, so a failed refresh keeps the old rows.
                customers.clear();
            }
            List<Customer> cs = ResultUtil.getListFromResult(bean, "result",
                    Customer.class);
            // For example, a reply of 4 users with pageSize 10 stops paging, while exactly 10
            // allows another pull-up.
            if (cs.size() < pageSize) {
                isHasMore = false;
            } else {
                isHasMore = true;
            }

            customers.addAll(cs);
            sameInterestAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> bean) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        isRefresh = true;
        page = 1;
        DC.getInstance().interestList(SameInterestActivity.this,
                SharePerferncesUtil.getInstance().getToken(), page, pageSize);
        // The label and the stored time are updated as soon as the request is sent, not when its
        // reply arrives.
        setLastUpdateTime();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Cleared even when no request follows, so that replies to pull-ups are appended.
        isRefresh = false;
        if (isHasMore) {
            page++;
            DC.getInstance().interestList(SameInterestActivity.this,
                    SharePerferncesUtil.getInstance().getToken(), page,
                    pageSize);
        }
    }

    /**
     * Shows the current time as the list's last-updated label and stores the current time in
     * shared preferences under this class's name as the key.
     */
    private void setLastUpdateTime() {
        String text = DataUtils.getDateStringTo(System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(text);
        SharePerferncesUtil.getInstance().putLastRefreshTime(
                SameInterestActivity.class.getName(),
                DataUtils.getCurTimeStr());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent i = new Intent(this, PersionPage.class);
        // The tapped user's customer id is passed to the profile screen under the "UserId" extra.
        i.putExtra("UserId", customers.get(position).getCustomerId());
        startActivity(i);
    }

}

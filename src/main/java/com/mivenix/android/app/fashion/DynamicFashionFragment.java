/*
 * Builds a screen that holds a swipe-to-refresh wrapper around a RecyclerView laid out
 * horizontally. onCreateView inflates the layout and keeps it in root, and then initViews finds
 * and configures both views through root. The fragment registers itself as the refresh listener,
 * so a swipe calls its onRefresh.
 */
package com.mivenix.android.app.fashion;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.DynamicBean;

import java.util.List;

public class DynamicFashionFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View root;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView dynamicRecyclerView;
    private List<DynamicBean> dynamicBeans;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // root must be assigned before initViews runs, because initViews finds both views through
        // it and would fail on a null root.
        root = inflater.inflate(R.layout.fragment_dynamic, null);
        initViews();
        return root;
    }


    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_widget);
        dynamicRecyclerView = (RecyclerView) root.findViewById(R.id.dynamic_list);
        // These four color resources are what the refresh spinner cycles through while it is
        // showing.
        swipeRefreshLayout.setColorScheme(R.color.gray, R.color.gray_text, R.color.graytext, R.color.green);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Converts 24 dp to pixels using the screen density, so at density 2.0 the end offset is
        // 48 px; the start offset of 0 is used as given, without conversion.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  // 设置 recyclerview 布局方式为横向布局
        dynamicRecyclerView.setLayoutManager(linearLayoutManager);  //设置layoutManager
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
    }
}

/*
 * Lets the user pick pictures from a server-side list, either their collection or one folder of a
 * given table, and returns the chosen thumbnail paths to the caller. initData reads the intent
 * extras and builds the adapter. It then sends one DC request whose reply comes back through
 * onDataReturn or onCacheReturn into setData. setData refills two lists kept in the same order. On
 * confirm, onClick turns the adapter's selected positions into paths from those lists.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.GridSelectAfflatusPictureAdapter;
import com.mivenix.android.app.beans.Afflatus;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SelectAfflatusPictureActivity extends BaseActivity implements AbsListView.OnScrollListener, OnDataReturnListener {
    /**
     * Intent extra keys. The table value chooses the data source, the folder id is read only when
     * the table is not "1", and picNum is passed to the adapter.
     */
    public static final String SELECT_AFFLATUS_PICTURE_TABLE = "SelectAfflatusPictureTable";
    public static final String SELECT_AFFLATUS_PICTURE_FOLDER = "SelectAfflatusPictureFolder";
    public static final String PIC_NUM = "picNum";
    private GridView gridView;
    private List<String> pictures;
    private GridSelectAfflatusPictureAdapter gridSelectAfflatusPictureAdapter;
    private TopBar topBar;
    private int picNum;
    private String table;
    /**
     * Kept index-aligned with pictures by setData, so a selected grid position indexes both lists.
     */
    private ArrayList<Afflatus> afflatus;
    private WaitDialog waitDialog;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_afflatus_picture);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("选择图片");
        topBar.setVisi(true,false,false,true,false,true);
        topBar.setButtonText("完成");
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.activity_select_picture_grid);
        gridView.setOnScrollListener(this);
        waitDialog = new WaitDialog(this);
    }

    @Override
    public void onClick(View v) {
        if (UIHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_topbar_back:
                finish();
                break;
            case R.id.bt_topbar_rightbutton:
                // The adapter reports selected grid positions, not paths, and each one is mapped
                // back through afflatus. Iterating a HashSet means the returned list does not
                // follow the order the pictures were tapped.
                HashSet<Integer> selectPaths = gridSelectAfflatusPictureAdapter.getSelectPath();
                ArrayList<String> result = new ArrayList<String>();
                for (Integer i : selectPaths) {
                    result.add(afflatus.get(i).getThumbPath());
                }
                // The paths go back on the launching intent under "data", with RESULT_OK.
                getIntent().putStringArrayListExtra("data", result);
                setResult(RESULT_OK,getIntent());
                finish();
                break;

        }
        super.onClick(v);
    }

    @Override
    protected void initData() {
        // -1 marks a missing picNum extra. It is still handed to the adapter, and here it only
        // changes the title.
        picNum = getIntent().getIntExtra(PIC_NUM,-1);
        if (picNum == -1){
            topBar.setTitle("选择");
        }
        table = getIntent().getStringExtra(SELECT_AFFLATUS_PICTURE_TABLE);
        // Without a table the screen closes before the lists and adapter are created.
        if (StringUtils.isEmpty(table)){
            finish();
            return;
        }
        afflatus = new ArrayList<Afflatus>();
        pictures = new ArrayList<String>();
        gridSelectAfflatusPictureAdapter = new GridSelectAfflatusPictureAdapter(this,pictures,topBar,picNum);
        gridView.setAdapter(gridSelectAfflatusPictureAdapter);
        // Table "1" loads the collection. Any other value lists the given folder's pictures in
        // that table. Both requests pass "400" and true through to DC and report back to this
        // activity as the listener.
        if (table.equals("1")){
            DC.getInstance().getMyCollect(this, SharePerferncesUtil.getInstance().getToken(),"400",true);
        }else{
            String folderId = getIntent().getStringExtra(SELECT_AFFLATUS_PICTURE_FOLDER);
            DC.getInstance().piclistFolder(this, SharePerferncesUtil.getInstance().getToken(),folderId,table,"400",true);
        }
        waitDialog.showWaittingDialog();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Image loading is paused by lock() during a fling and resumed once the grid settles.
            // A touch scroll leaves it unchanged.
            case SCROLL_STATE_IDLE:
                gridSelectAfflatusPictureAdapter.unlock();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:

                break;
            case SCROLL_STATE_FLING:
                gridSelectAfflatusPictureAdapter.lock();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onDataReturn(String id, Map<String, Object> result) {
        // The dialog is dismissed on every network reply, including failed ones, before the result
        // is checked.
        waitDialog.dismissWaittingDialog();
        if (ResultUtil.disposeResult(this, result)) {
            setData(result);
        }
    }

    @Override
    public void onCacheReturn(String id, Map<String, Object> result) {
        // Cached data is shown without the ResultUtil check, and the wait dialog stays up until
        // onDataReturn.
        setData(result);
    }

    private void setData(Map<String, Object> result) {
        // Both lists are cleared, so a later reply replaces earlier cached items instead of
        // appending to them. pictures is the list given to the adapter, so it is refilled in place
        // before notifyDataSetChanged.
        afflatus.clear();
        afflatus.addAll(ResultUtil.getListFromResult(result, "result", Afflatus.class));

        pictures.clear();
        for (Afflatus item : afflatus) {
            pictures.add(item.getThumbPath());
        }
        gridSelectAfflatusPictureAdapter.notifyDataSetChanged();
    }
}

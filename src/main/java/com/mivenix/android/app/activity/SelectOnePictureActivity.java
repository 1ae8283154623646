/*
 * Shows the device's MediaStore images in a grid for picking a single picture, and returns either
 * the chosen path or a camera capture path. initData builds the Picture list from a full
 * MediaStore query plus one placeholder entry, sorts it and hands it to the adapter. The adapter
 * tracks the selection, and for camera shots it holds a uri that onActivityResult reads. Flings
 * lock the adapter and an idle grid unlocks it.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.GridSelectOnePictureAdapter;
import com.mivenix.android.app.beans.Picture;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectOnePictureActivity extends BaseActivity implements AbsListView.OnScrollListener {
    /**
     * Result code for a gallery pick. Callers compare against this value rather than RESULT_OK.
     */
    public static final int SELECT_PICTURE_RESULT_CODE = 1;
    private GridView gridView;
    private List<Picture> pictures;
    private GridSelectOnePictureAdapter gridSelectPictureAdapter;
    private TopBar topBar;
    public static final String SELECT_PICTURE_HAS_PICTURES = "SELECTPICTUREHASPICTURES";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_selectone_picture);
        topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("图片");
        topBar.setVisi(true,false,false,true,false,true);
        topBar.setButtonText("完成");
        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.activity_select_picture_grid);
        gridView.setOnScrollListener(this);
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
                // A null selection path means nothing has been chosen yet, so only a toast is
                // shown and the screen stays open.
                if (gridSelectPictureAdapter.getSelectPath() == null) {
                    TostMessage("请选择图片！");
                    return;
                }
                getIntent().putExtra("data", gridSelectPictureAdapter.getSelectPath());
                setResult(SELECT_PICTURE_RESULT_CODE, getIntent());
                finish();
                break;
        }
    }

    @Override
    protected void initData() {
        pictures = new ArrayList<Picture>();
        // A null projection returns every column, so the loop below reads the string at position 1
        // and the long at position 7.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        // The placeholder is added before sorting, so its place in the grid depends on how Picture
        // compares itself.
        pictures.add(new Picture("carmar",0));
        while (cursor.moveToNext()) {
            pictures.add(new Picture(cursor.getString(1), cursor.getLong(7)));
        }
        cursor.close();
        Collections.sort(pictures);
        gridSelectPictureAdapter = new GridSelectOnePictureAdapter(this,pictures);
        gridView.setAdapter(gridSelectPictureAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful activity result is treated as a camera shot once the adapter holds a uri,
        // whatever the request code.
        if (resultCode == RESULT_OK && gridSelectPictureAdapter.uri != null ) {
            getIntent().putExtra("data", gridSelectPictureAdapter.uri.getPath());
            // Returning CertificationCardActivity.CAMERA as the result code lets the caller tell a
            // camera shot from a gallery pick, which uses code 1.
            setResult(CertificationCardActivity.CAMERA, getIntent());
            finish();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Flinging calls lock() and an idle grid calls unlock(). A touch scroll changes
            // nothing.
            case SCROLL_STATE_IDLE:
                gridSelectPictureAdapter.unlock();
                break;
            case SCROLL_STATE_TOUCH_SCROLL:

                break;
            case SCROLL_STATE_FLING:
                gridSelectPictureAdapter.lock();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}

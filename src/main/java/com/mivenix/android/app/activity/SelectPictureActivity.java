/*
 * Multi-select picture grid over the device's MediaStore images, with a camera entry first and a
 * count of selected pictures. initData skips missing or empty files, sorts the rest, puts the
 * camera entry in front and passes the starting count and the count view to the adapter.
 * Confirming, or returning from the camera with an existing file, sends the adapter's selected
 * paths back with result code 1. The scroll callbacks lock the adapter only after a fling has
 * moved the grid several times, and unlock it when the grid stops.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.adapter.GridSelectPictureAdapter;
import com.mivenix.android.app.beans.Picture;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPictureActivity extends BaseActivity implements AbsListView.OnScrollListener {
    public static final int SELECT_PICTURE_RESULT_CODE = 1;
    /**
     * Number of pictures the caller already has. It is shown in the count view and passed to the
     * adapter as its starting count.
     */
    public static final String SELECT_PICTURE_HAS_PICTURES = "SELECTPICTUREHASPICTURES";
    /**
     * A TYPE extra of -1 hides the whole count bar.
     */
    public static final String TYPE = "TYPE";
    public static final String Extra_Data = "data";
    private GridView gridView;
    private List<Picture> pictures;
    private GridSelectPictureAdapter gridSelectPictureAdapter;
    private View numly;
    private TextView num, mLimitNum;
    private int count;

    private int windowHeight;
    /**
     * Fling-tracking state shared by onScrollStateChanged and onScroll.
     */
    private int previousFirstVisibleItem = 0;
    private int scrollDis;
    private boolean isFiling = false;
    private int filingCount;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_picture);
        numly = findViewById(R.id.numly);
        findViewById(R.id.activity_select_back).setOnClickListener(this);
        findViewById(R.id.activity_select_next).setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.activity_select_picture_grid);
        gridView.setOnScrollListener(this);
        num = (TextView) findViewById(R.id.activity_select_num);

    }

    @Override
    public void onClick(View v) {
        if (UIHelper.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_select_back:
                finish();
                break;
            case R.id.activity_select_next:
                // An empty selection only shows a toast and keeps the screen open.
                if (gridSelectPictureAdapter.getSelectPath().size() == 0) {
                    TostMessage("请选择照片");
                    return;
                }
                // putStringArrayListExtra needs an ArrayList, so the adapter's selection list is
                // cast to one.
                getIntent().putStringArrayListExtra(Extra_Data, (ArrayList<String>) gridSelectPictureAdapter.getSelectPath());
                setResult(SELECT_PICTURE_RESULT_CODE, getIntent());
                finish();
                break;
        }
        super.onClick(v);
    }

    @Override
    protected void initData() {
        count = getIntent().getIntExtra(SELECT_PICTURE_HAS_PICTURES, 0);
        if (getIntent().getIntExtra(TYPE, 0) == -1) {
            numly.setVisibility(View.GONE);
        } else {
            num.setText("" + count);
        }

        pictures = new ArrayList<Picture>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, null);
        // Column indexes are looked up by name once, before the loop.
        int path = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int size = cursor.getColumnIndex(MediaStore.Images.Media.SIZE);
        int date = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED);
        File f = new File("");
        while (cursor.moveToNext()) {
            File files = new File(cursor.getString(path));
            // Rows whose file no longer exists, or whose recorded size is 0, are left out of the
            // grid.
            if (files.exists() && cursor.getInt(size) > 0)
                pictures.add(new Picture(cursor.getString(path), cursor.getLong(date)));
        }
        cursor.close();
        Collections.sort(pictures);
        // The camera entry is inserted after sorting, so the sort never moves it from position 0.
        pictures.add(0, new Picture("camer", 0));
        gridSelectPictureAdapter = new GridSelectPictureAdapter(this, pictures, count);
        gridView.setAdapter(gridSelectPictureAdapter);
        gridSelectPictureAdapter.registerNum((TextView) findViewById(R.id.activity_select_num));
        windowHeight = WindowUtils.getWindowHeight(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity counts as a camera result once the adapter has a uri. The result
        // is used only if the file now exists. It is then passed to FileUtils.insertPicture and
        // the screen closes with the selection, as the confirm button does.
        if (gridSelectPictureAdapter.uri != null) {
            File file = new File(gridSelectPictureAdapter.uri.getPath());
            if (file.exists()) {
                FileUtils.insertPicture(gridSelectPictureAdapter.uri.getPath(), "image/jpeg", this);
                getIntent().putStringArrayListExtra(Extra_Data, (ArrayList<String>) gridSelectPictureAdapter.getSelectPath());
                setResult(SELECT_PICTURE_RESULT_CODE, getIntent());
                finish();
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // A touch drag or a new fling restarts the count. Only the idle state unlocks the
            // adapter.
            case SCROLL_STATE_TOUCH_SCROLL: //1
                isFiling = false;
                filingCount = 0;
                break;
            case SCROLL_STATE_IDLE: //0
                isFiling = false;
                gridSelectPictureAdapter.unlock();
                filingCount = 0;
                break;
            case SCROLL_STATE_FLING: //2
                filingCount = 0;
                isFiling = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only callbacks where the first visible item changed are counted, not every onScroll
        // call.
        if (previousFirstVisibleItem != firstVisibleItem) {
            previousFirstVisibleItem = firstVisibleItem;

            if (isFiling) {
                // For example, during a fling the sixth change of the first visible item makes
                // filingCount 6, which is above 5, so the adapter locks. Later changes in the same
                // fling call lock again.
                if (++filingCount > 5)
                    gridSelectPictureAdapter.lock();

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}

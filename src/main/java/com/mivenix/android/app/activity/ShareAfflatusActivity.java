/*
 * Shows the single picture passed in the launching Intent as the first cell of a three-column grid
 * and lets the user add more pictures or open the big-picture viewer. Selected paths live in
 * picPaths, which the inner Adapter reads on every layout pass. Each grid cell carries a string
 * tag under R.id.image ("add" or "show"), which onItemClick reads to decide which screen to start.
 * Results from both screens come back through onActivityResult, which changes picPaths and then
 * refreshes the Adapter.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享灵感
 */
public class ShareAfflatusActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Intent extra keys this screen reads in initData; the folder and table values are only
     * forwarded to the picture picker.
     */
    public static final String SHARE_AFFLATUS_FOLDER = "ShareAfflatusFolder";
    public static final String SHARE_AFFLATUS_TABLE = "ShareAfflatusTable";
    public static final String PIC_PATH = "picpath";

    private GridView gridView;
    private Adapter adapter;
    private List<String> picPaths;
    private String folderId;
    private String table;
    /**
     * Side length in pixels of each square grid cell, computed once in initData and used by every
     * cell the Adapter creates.
     */
    private int imageWidth;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_afflatus);
        TopBar topBar = (TopBar) findViewById(R.id.topbar);
        topBar.setTitle("分享到show");
        topBar.setButtonText("分享");
        topBar.setVisi(true, false, false, true, false, true);

        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

        gridView = (GridView) findViewById(R.id.activity_share_afflatus_grid);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        picPaths = new ArrayList<>();
        String path = getIntent().getStringExtra(PIC_PATH);
        table = getIntent().getStringExtra(SHARE_AFFLATUS_TABLE);
        folderId = getIntent().getStringExtra(SHARE_AFFLATUS_FOLDER);
        //单个图片的宽度
        imageWidth = (WindowUtils.getWindowWidth(this) - WindowUtils.dip2px(this, 80)) / 3;
        picPaths.add(path);
        adapter = new Adapter();
        // The adapter is set only after picPaths holds the starting path, so the first layout
        // shows that picture plus the add tile.
        gridView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped whenever UIHelper.isFastClick() reports true.
        if (!UIHelper.isFastClick()) {
            switch (v.getId()) {
                case R.id.iv_topbar_back:
                    finish();
                    break;
                case R.id.bt_topbar_rightbutton:
                    // The share button only warns when no picture is chosen; it starts nothing
                    // else here.
                    if (picPaths.size() <= 0) {
                        Toast.makeText(this, "选几张图片吧！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tag is read from the clicked cell's view, which getView retags on every bind; the
        // cell past the last picture always carries "add".
        if (view.getTag(R.id.image).equals("add")) {
            Intent intent = new Intent(this, SelectAfflatusPictureActivity.class);
            // The picker receives the current count, presumably so it can limit how many more may
            // be chosen; request code 0 marks the result to be appended.
            intent.putExtra("picNum", picPaths.size());
            intent.putExtra("SelectAfflatusPictureTable", table);
            intent.putExtra("SelectAfflatusPictureFolder", folderId);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, ShowBigPictureActivity.class);
            intent.putExtra("index", position);
            // This cast holds because picPaths is always an ArrayList, either created in initData
            // or returned by getStringArrayListExtra.
            intent.putStringArrayListExtra("pictures", (ArrayList<String>) picPaths);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any result that carries an Intent is applied.
        if (null != data) {
            if (1 == requestCode) {
                List<String> result = data.getStringArrayListExtra("data");
                // Request 1 (viewer) replaces the whole list, so pictures removed in the viewer
                // also disappear here.
                picPaths = result;
                adapter.notifyDataSetChanged();
            } else if (requestCode == 0){
                List<String> result = data.getStringArrayListExtra("data");
                // Request 0 (picker) appends the returned paths after the existing ones.
                for (String path : result) {
                    picPaths.add(path);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * gridview的Adapter
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell holds the add tile until nine pictures exist. Example: 3 paths give 4
            // cells; 9 or more paths give exactly 9 cells and no add tile.
            return picPaths.size() < 9 ? picPaths.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return picPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = new ImageView(ShareAfflatusActivity.this);
                vh.imageView = (ImageView) convertView;
                vh.imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
                // The holder is stored on the recycled view so a reused cell skips creating a new
                // ImageView.
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // The "add"/"show" tag and scale type are set on every bind because a recycled view
            // may have held the other kind of cell.
            if (picPaths.size() < 9 && position == picPaths.size()) {
                vh.imageView.setImageResource(R.drawable.add_image_icon);
                vh.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                vh.imageView.setTag(R.id.image, "add");
            } else {
                vh.imageView.setTag(R.id.image, "show");
                vh.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImgLoadController.loadFromUrl(ShareAfflatusActivity.this, picPaths.get(position), vh.imageView, R.drawable.ic_default, false);
            }

            return convertView;
        }

        class ViewHolder {
            ImageView imageView;
        }
    }
}

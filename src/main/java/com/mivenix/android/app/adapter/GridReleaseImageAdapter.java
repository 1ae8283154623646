/*
 * A picture picker grid whose first cell is a camera tile and whose other cells show the given
 * picture paths with a check box, allowing up to nine checked at once. Checked positions are kept
 * in selects, and the top bar's button text is updated on every change. getSelectPath turns the
 * positions back into paths. The image view's Boolean tag tells onClick whether a cell is the
 * camera tile, and lock and unlock let the caller put off one refresh.
 */
package com.mivenix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class GridReleaseImageAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context context;
    private List<String> pictures;

    private int selectCount = 0;

    /**
     * 选择的图片index
     */
    private HashSet<Integer> selects;

    private TopBar topBar;

    public GridReleaseImageAdapter(Context context, List<String> pictures, TopBar topBar) {
        this.context = context;
        this.pictures = pictures;
        this.selects = new HashSet<Integer>();
        this.topBar = topBar;
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_select_picture, null);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_select_picture_check);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_select_picture_image);
            // Cells are square at a third of the window width, for example 360 by 360 px on a
            // screen 1080 px wide.
            final int w = WindowUtils.getWindowWidth(context);
            viewHolder.imageView.getLayoutParams().width = w / 3;
            viewHolder.imageView.getLayoutParams().height = w / 3;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) { //点击拍照
            // Position 0 shows the camera icon and hides its check box, so it can never enter
            // selects.
            viewHolder.checkBox.setVisibility(View.GONE);
            viewHolder.imageView.setImageResource(R.drawable.ic_camera);
            viewHolder.imageView.setTag(true);
            viewHolder.imageView.setOnClickListener(this);
        } else {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            GlideImgLoadController.loadFromUrl(context, pictures.get(position), viewHolder.imageView, R.drawable.pl_1, false);

            // The listener is detached while setChecked below restores the state of a recycled
            // row, so only user clicks go through onCheckedChanged.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            viewHolder.checkBox.setTag(position);
            // A recycled camera cell keeps its click listener, so the false tag makes onClick
            // ignore taps here.
            viewHolder.imageView.setTag(false);
            if (selects.contains(position)) {
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
            }
            viewHolder.checkBox.setOnCheckedChangeListener(this);
        }
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // At nine picks the new check is undone. The nested call to this listener with false
            // removes a position that was never added, so the set stays the same, and the return
            // then skips the second label update.
            if (selects.size() == 9) {
                buttonView.setChecked(false);
                return;
            } else {
                selects.add((Integer) buttonView.getTag());
            }
        } else {
            selects.remove((Integer) buttonView.getTag());
        }
        // For example, two picks give 完成2/9 and none gives plain 完成.
        if (selects.size() == 0) {
            topBar.setButtonText("完成");
        } else {
            topBar.setButtonText("完成" + selects.size() + "/9");
        }
    }

    /**
     * 返回选择的图片路径
     *
     * @return
     */
    public List<String> getSelectPath() {
        // The order follows the HashSet's iteration, not the order in which pictures were picked.
        List<String> result = new ArrayList<String>();
        for (Integer i : selects) {
            result.add(pictures.get(i));
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Assumes the clicked view carries a Boolean tag, where true marks the camera tile; the
        // context must be an Activity, whose onActivityResult then gets the capture under request
        // code 1.
        boolean isTrue = (Boolean) v.getTag();
        if (isTrue) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            ((Activity) context).startActivityForResult(getImageByCamera, 1);
        }
    }

    static class ViewHolder {
        CheckBox checkBox;
        ImageView imageView;
    }

    /**
     * 锁定标记
     */
    private boolean loadImageLock;

    /**
     * Only sets the flag; nothing here reads it except unlock.
     */
    public void lock() {
        loadImageLock = true;
    }

    /**
     * 解锁，若曾锁定则刷新列表
     */
    public void unlock() {
        // notifyDataSetChanged runs only when lock was called since the last unlock, so repeated
        // unlocks redraw once.
        if (loadImageLock) {
            loadImageLock = false;
            notifyDataSetChanged();
        }
    }
}

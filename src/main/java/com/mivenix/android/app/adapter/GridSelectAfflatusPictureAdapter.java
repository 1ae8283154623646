/*
 * A picture picker grid where each cell shows a picture path and a check box, with picNum pictures
 * counted toward a total of nine. Checked positions live in selects, and the top bar shows the
 * combined count. getSelectPath hands out the live set of positions rather than paths. Listeners
 * are detached while a recycled row's check state is restored, and lock and unlock let the caller
 * put off one refresh.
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
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashSet;
import java.util.List;

public class GridSelectAfflatusPictureAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private Context context;
    private List<String> pictures;

    private List<String> oriPictures;

    /**
     * 选择的图片index
     */
    private HashSet<Integer> selects;

    /**
     * Holds picNum as given; -1 turns off the count in the label and adds nothing to the cap.
     */
    private int selectCount = 0;

    private TopBar topBar;

    public GridSelectAfflatusPictureAdapter(Context context, List<String> pictures, TopBar topBar, int picNum) {
        this.context = context;
        this.pictures = pictures;
        this.selects = new HashSet<>();
        this.topBar = topBar;
        if (picNum == -1) {
            this.selectCount = -1;
        } else {
            this.selectCount = picNum;
        }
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
            convertView = View.inflate(context, R.layout.item_select_afflatus_picture, null);

            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_select_afflatus_picture_check);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_select_afflatus_picture_image);

            // Three square cells share the window width minus 80dp; with a 1080 px window and 80dp
            // worth 240 px, each side is 280 px.
            int w = (WindowUtils.getWindowWidth(context) - WindowUtils.dip2px(context, 80)) / 3;
            viewHolder.imageView.getLayoutParams().width = w;
            viewHolder.imageView.getLayoutParams().height = w;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.checkBox.setVisibility(View.VISIBLE);
        GlideImgLoadController.loadFromUrl(context, pictures.get(position), viewHolder.imageView, R.drawable.ic_launcher, false);

        viewHolder.checkBox.setTag(position);
        // The callback is detached while the checked state is restored, so rebinding a row
        // does not change the set.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // Stored under the R.id.image key, so it is separate from the plain tag that onClick
        // reads.
        viewHolder.imageView.setTag(R.id.image, false);
        if (selects.contains(position)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnCheckedChangeListener(this);
        return convertView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // With picNum -1, no pictures count as already chosen.
            if (selects.size() + Math.max(selectCount, 0) >= 9) {
                // With picNum 4, five new picks give 5 + 4 = 9, so a sixth check is undone with
                // this toast and the label stays 完成9/9.
                Toast.makeText(context, "您最多可选9张图", Toast.LENGTH_SHORT).show();
                buttonView.setChecked(false);
                return;
            } else {
                selects.add((Integer) buttonView.getTag());
            }
        } else {
            selects.remove((Integer) buttonView.getTag());
        }
        // With -1 the label is always plain 完成; otherwise it shows picks plus picNum, so two picks
        // with picNum 3 give 完成5/9.
        if (selects.size() + selectCount == 0 || selectCount == -1) {
            topBar.setButtonText("完成");
        } else {
            topBar.setButtonText("完成" + (selects.size() + selectCount) + "/9");
        }
    }

    /**
     * 返回选择的图片index
     *
     * @return
     */
    public HashSet<Integer> getSelectPath() {
        // The live set is returned, so changes made by the caller alter what this adapter counts
        // toward nine.
        return selects;
    }

    @Override
    public void onClick(View v) {
        // Needs a Boolean plain tag on the clicked view; true starts a camera capture under
        // request code 1 from the context, which must be an Activity.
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
     * Only sets the flag read by unlock.
     */
    public void lock() {
        loadImageLock = true;
    }

    /**
     * 解锁，若曾锁定则刷新列表
     */
    public void unlock() {
        // Refreshes at most once after any number of lock calls, and not at all if lock was never
        // called.
        if (loadImageLock) {
            loadImageLock = false;
            notifyDataSetChanged();
        }
    }
}

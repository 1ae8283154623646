/*
 * Backs a picture-picking grid. Ordinary tiles toggle their position in the selects set, up to
 * count, and a tile whose path is "camer" opens the camera instead. Each tile's layout carries two
 * tags that onClick checks in order: the keyed tag marks a picture already chosen, and the plain
 * tag marks the camera tile. The number of selections is written into the TextView given to
 * registerNum, which must be set before any tile is toggled. getSelectPath turns the selected
 * positions, plus any photo the camera saved, into file paths.
 */
package com.mivenix.android.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.SoldAndDynamicPicture;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.xutils.common.util.LogUtil;

public class ShowGridSelectPictureAdapter extends BaseAdapter implements View.OnClickListener{

    private Context context;
    private List<SoldAndDynamicPicture> pictures;
    public ShowGridSelectPictureAdapter(Context context, List<SoldAndDynamicPicture> pictures,int count){
        this.context = context;
        this.pictures = pictures;
        selects = new HashSet<>();
        this.count = count;
    }
    /**
     * Positions of the selected tiles; a set, so a position is never counted twice.
     */
    private HashSet<Integer> selects;
    private TextView textView;
    private int count;
    @Override
    public int getCount() {
        return pictures.size();
    }

    public void registerNum(TextView num){
        textView = num;
    }


    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private boolean loadImageLock;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_select_pictrue_image,null);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.item_select_picture_check);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_select_picture_image);
            holder.item_select_ly = (RelativeLayout) convertView.findViewById(R.id.item_select_ly);
            // Three square tiles share the screen width minus 80dp. For example, a 1080px screen
            // at density 3 gives (1080 - 240) / 3 = 280px per side.
            int width = (WindowUtils.getWindowWidth(context)- WindowUtils.dip2px(context,80))/3;
            holder.imageView.getLayoutParams().width = width;
            holder.imageView.getLayoutParams().height = width;
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // The camera entry hides the check mark, shows the camera icon and tags itself as the
        // camera tile and as not yet chosen.
        if ("camer".equals(pictures.get(position).getPath())) {
            holder.checkBox.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_camera);
            holder.item_select_ly.setTag(true);
            holder.item_select_ly.setTag(R.id.tag_key_of_release_show_adapter, false);

            holder.checkBox.setTag(position);
            holder.item_select_ly.setOnClickListener(this);
        }else {
            // A picture already marked as checked shows no check mark, and its keyed tag below
            // makes a click on it only show a toast.
            if(pictures.get(position).isCheck())
                holder.checkBox.setVisibility(View.GONE);
            else
                holder.checkBox.setVisibility(View.VISIBLE);

            GlideImgLoadController.loadFromUrl(context,pictures.get(position).getPath(),holder.imageView,R.drawable.pl_1,false);
            holder.item_select_ly.setTag(false);
            holder.checkBox.setTag(position);
            holder.item_select_ly.setTag(R.id.tag_key_of_release_show_adapter, pictures.get(position).isCheck());
            holder.item_select_ly.setOnClickListener(this);
            // The selected state comes from the set on every bind, so recycled tiles match the
            // current selection.
            if(selects.contains(position)) {
                holder.checkBox.setSelected(true);
            }
            else {
                holder.checkBox.setSelected(false);
            }
        }
        return convertView;
    }

    /**
     * isChecked is the check mark's current state, so false means this click selects it. Selection
     * stops at limitCount; with a limit of 9 and 9 chosen, the call returns before the counter is
     * updated.
     */
    public void checkedChanged(View buttonView, boolean isChecked ,int limitCount){
        if (!isChecked) {
            if (selects.size() >= limitCount) {
                return;
            }
            // The check mark's tag holds the tile position set in getView.
            selects.add((Integer) buttonView.getTag());
            buttonView.setSelected(true);
        } else {
            selects.remove((Integer) buttonView.getTag());
            buttonView.setSelected(false);
        }
        textView.setText(selects.size() + "");
    }


    public List<String> getSelectPath(){
        List<String> result = new ArrayList<>();
        // Paths follow HashSet iteration order, not grid order.
        for (Integer i : selects){
            result.add(pictures.get(i).getPath());
        }
        // The captured photo is added only if its file exists, which means the camera actually
        // saved it.
        if(uri!=null){
            if((new File(uri.getPath())).exists()){
                result.add(uri.getPath());
            }
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        // The already-chosen check comes first, so such a tile neither toggles nor opens the
        // camera.
        if ((Boolean)v.getTag(R.id.tag_key_of_release_show_adapter)) {
            Toast.makeText(context,"已选过该照片",Toast.LENGTH_SHORT).show();
        } else if(!(Boolean)v.getTag()){
            ImageView im = (ImageView) v.findViewById(R.id.item_select_picture_check);
            checkedChanged(im, im.isSelected(),count);
        }else {
            LogUtil.w(" ");
            // The photo file is named from the current time in milliseconds under the image
            // directory. Its Uri is kept so getSelectPath can add it later.
            String picName = System.currentTimeMillis() + ".jpg";
            String picPath = FileUtils.getImageDir() + "/" + picName;
            File file = new File(picPath);
            uri = Uri.fromFile(file);
            // The capture is started with request code 1 on the context, which must be an
            // Activity.
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            getImageByCamera.putExtra("orientation", 0);
            ((Activity)context).startActivityForResult(getImageByCamera,1);
        }
    }
    public Uri uri;
    /**
     * lock sets a flag that unlock clears. unlock redraws the grid only when lock was called
     * first.
     */
    public void lock(){
        this.loadImageLock = true;
    }
    public void unlock(){
        if(loadImageLock){
            loadImageLock = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds one tile's picture, check mark and clickable layout.
     */
    static class ViewHolder{
        ImageView imageView;
        ImageView checkBox;
        RelativeLayout item_select_ly;
    }
}

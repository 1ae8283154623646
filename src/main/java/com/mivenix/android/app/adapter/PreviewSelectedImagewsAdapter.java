/*
 * Displays the chosen images as center-cropped thumbnails in a RecyclerView, with at most one
 * marked as current by an overlay image. updateViewSelectedState sets the selection flags on the
 * beans and refreshes every row. onBindViewHolder turns each bean's flag into the overlay's
 * visibility and loads its image path. Taps are passed with the holder's current position to the
 * listener given at construction, which must be non-null.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.PreviewSelectedImagesBean;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;

import java.util.List;

public class PreviewSelectedImagewsAdapter extends RecyclerView.Adapter<PreviewSelectedImagewsAdapter.ViewHolder> {


    private LayoutInflater mInflater;

    private List<PreviewSelectedImagesBean> previewSelectedImagesList;

    private OnRecyclerViewItemClickListener itemClickListener;

    private Context context;

    public PreviewSelectedImagewsAdapter(Context context, List<PreviewSelectedImagesBean> consultList, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        previewSelectedImagesList = consultList;
        itemClickListener = onRecyclerViewItemClickListener;
    }


   public void updateViewSelectedState(int position) {
        // Walks every bean so that only the one at position ends up selected. With three images
        // and position 1, the flags become false, true, false. An out-of-range position clears all
        // of them.
        for (int i = 0; i < previewSelectedImagesList.size(); i++) {
            if (i == position) {
                previewSelectedImagesList.get(position).setSelected(true);
            } else {
                previewSelectedImagesList.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_preview_selected_images, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (position != previewSelectedImagesList.size()) {
            LogUtils.e("选择图片的张数2：" + previewSelectedImagesList.size());
            LogUtils.e("adapter的张数：" + getItemCount());
            LogUtils.e("选择图片的索引：" + position);
            // GONE removes the overlay from layout for unselected thumbnails, so only the current
            // one carries it.
            if (previewSelectedImagesList.get(position).isSelected()) {
                holder.previewImageFather.setVisibility(View.VISIBLE);
            } else {
                holder.previewImageFather.setVisibility(View.GONE);
            }
            // The scale type is set again on every bind, so recycled holders always crop to fill
            // the thumbnail.
            holder.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImgLoadController.loadFromUrl(context,previewSelectedImagesList.get(position).getImagePath(),holder.previewImage,R.drawable.ic_default_head_pic,false);
        }
    }


    @Override
    public int getItemCount() {
        return previewSelectedImagesList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView previewImage;
        ImageView previewImageFather;

        public ViewHolder(final View view, final OnRecyclerViewItemClickListener itemClickListener) {
            super(view);

            previewImage = (ImageView) view.findViewById(R.id.preview_image);
            previewImageFather = (ImageView) view.findViewById(R.id.preview_imagew_father);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so moves after binding are followed. It
                    // can be NO_POSITION (-1) while the item is being removed.
                    itemClickListener.onItemClickListener(view, ViewHolder.this
                            .getAdapterPosition());
                }
            });
        }
    }

}

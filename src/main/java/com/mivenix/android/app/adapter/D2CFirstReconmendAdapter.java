/*
 * Shows a list of recommended content items followed by one extra look-more tile, so getItemCount
 * is the list size plus one. Each normal item gets a thumbnail, a trimmed title and description,
 * and one extra figure chosen by its type string. For jg the figure is a price with a ¥ prefix
 * from getOther(); for zr it is getLocation_num() in the sold-count row; for rq it is the trimmed
 * getLocation_num() beside a heart icon. Every tap, including a tap on the tile, goes to the
 * listener with the adapter position.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.BuyOriginalBean;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

public class D2CFirstReconmendAdapter extends RecyclerView.Adapter<D2CFirstReconmendAdapter.ViewHolder> {
    private Context mContext;
    private OnRecyclerViewItemClickListener onItemClickListener;
    private LayoutInflater mInflater;
    /**
     * Held by reference, not copied, so the caller must notify the adapter after changing the
     * list.
     */
    private List<BuyOriginalBean.ResultBean.RecommendBean.ContentListBean> mTuijianList;

    public D2CFirstReconmendAdapter(Context context,
                                    List<BuyOriginalBean.ResultBean.RecommendBean.ContentListBean> list,
                                    OnRecyclerViewItemClickListener itemClickListener) {
        mContext = context;
        mTuijianList = list;
        this.onItemClickListener = itemClickListener;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_d2c, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with 5 items, positions 0 to 4 are items and position 5 is the tile.
        if (position == mTuijianList.size()) {
            // This uses a background while normal items load into the image, so normal items clear
            // this background and show the text views again.
            holder.d2cImage.setImageDrawable(null);
            holder.d2cImage.setBackgroundResource(R.drawable.look_more);
            holder.name.setVisibility(View.GONE);
            holder.desc.setVisibility(View.GONE);
            holder.price.setVisibility(View.GONE);
            holder.item_d2c_sold_count_root.setVisibility(View.GONE);
            holder.soldCount.setVisibility(View.GONE);
            holder.hotCount.setVisibility(View.GONE);
            holder.hotHeartIcon.setVisibility(View.GONE);
        } else {
            holder.d2cImage.setBackgroundResource(0);
            // Only the title and description are made visible here; the type switch below shows or
            // hides the figure views.
            holder.name.setVisibility(View.VISIBLE);
            holder.desc.setVisibility(View.VISIBLE);
            // Loaded through loadFromUrlChangelessForFind, with icon_false as the fallback
            // drawable.
            GlideImgLoadController.loadFromUrlChangelessForFind(mContext, mTuijianList.get(position).getThumb(),
                    holder.d2cImage, R.drawable.icon_false, false);
            // Title and description must not be null, because both are trimmed.
            holder.name.setText(mTuijianList.get(position).getTitle().trim());
            holder.desc.setText(mTuijianList.get(position).getDescription().trim());
            String mType = mTuijianList.get(position).getType();
            // A null type throws here, because a string switch calls hashCode on its value.
            switch (mType) {
                // Each case shows its own figure view and hides the views used by the other types,
                // which a recycled holder may still be showing.
                case "jg":
                    holder.price.setVisibility(View.VISIBLE);
                    holder.item_d2c_sold_count_root.setVisibility(View.GONE);
                    holder.hotCount.setVisibility(View.GONE);
                    holder.hotHeartIcon.setVisibility(View.GONE);
                    holder.price.setText("¥"+mTuijianList.get(position).getOther());
                    break;
                case "zr":
                    holder.price.setVisibility(View.GONE);
                    holder.item_d2c_sold_count_root.setVisibility(View.VISIBLE);
                    holder.soldCount.setVisibility(View.VISIBLE);
                    holder.hotCount.setVisibility(View.GONE);
                    holder.hotHeartIcon.setVisibility(View.GONE);
                    holder.soldCount.setText(mTuijianList.get(position).getLocation_num());
                    break;
                case "rq":
                    holder.price.setVisibility(View.GONE);
                    holder.item_d2c_sold_count_root.setVisibility(View.GONE);
                    holder.hotCount.setVisibility(View.VISIBLE);
                    holder.hotHeartIcon.setVisibility(View.VISIBLE);
                    holder.hotCount.setText(mTuijianList.get(position).getLocation_num().trim());
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the look-more tile drawn at position mTuijianList.size().
        return mTuijianList.size()+1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView d2cImage,hotHeartIcon;
        TextView name, desc, price,hotCount,soldCount;
        LinearLayout item_d2c_sold_count_root;

        public ViewHolder(final View view, final OnRecyclerViewItemClickListener itemClickListener) {
            super(view);
            d2cImage = (ImageView) view.findViewById(R.id.item_d2c_image);
            name = (TextView) view.findViewById(R.id.item_d2c_name);
            desc = (TextView) view.findViewById(R.id.item_d2c_dese);
            price = (TextView) view.findViewById(R.id.item_d2c_price);
            item_d2c_sold_count_root= (LinearLayout) view.findViewById(R.id.item_d2c_sold_count_root);
            soldCount=(TextView)view.findViewById(R.id.item_d2c_sold_count);

            hotCount = (TextView) view.findViewById(R.id.item_d2c_hot_count);
            hotHeartIcon=(ImageView)view.findViewById(R.id.item_d2c_hot_count_icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives mTuijianList.size() when the tile is tapped, so
                    // callers must check bounds before indexing the list; the position may also be
                    // RecyclerView.NO_POSITION.
                    itemClickListener.onItemClickListener(view, getAdapterPosition());
                }
            });
        }
    }
}

/*
 * Shows a section's content items in a RecyclerView and adds one look-more cell after the last
 * item. getItemCount returns the list size plus one, and onBindViewHolder switches on position ==
 * size. The look-more cell hides all text and metric views and shows the look_more background. A
 * content cell shows the thumbnail, the trimmed title and description, and one metric selected by
 * the item's type. ViewHolders cache their views once and send each tap, with its adapter
 * position, to the listener passed to the constructor.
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

/**
 * D2C头条里面第三个推荐显示
 */

public class D2CThirdRecommendAdapter extends RecyclerView.Adapter<D2CThirdRecommendAdapter.ViewHolder> {

   private List<BuyOriginalBean.ResultBean.RecommendBean.ContentListBean> mTuijianList;
   private LayoutInflater mInflater;
   private OnRecyclerViewItemClickListener onItemClickListener;
   private Context mContext;

   public D2CThirdRecommendAdapter(Context mContext, List<BuyOriginalBean.ResultBean.RecommendBean.ContentListBean> content_list, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
      this.mContext = mContext;
      mTuijianList = content_list;
      this.onItemClickListener = onRecyclerViewItemClickListener;
      mInflater = LayoutInflater.from(mContext);
   }

   @Override
   public D2CThirdRecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = mInflater.inflate(R.layout.item_d2c, parent, false);
      D2CThirdRecommendAdapter.ViewHolder viewHolder = new D2CThirdRecommendAdapter.ViewHolder(view, onItemClickListener);
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {

      // The trailing cell index equals the list size. Because holders are recycled across both
      // kinds of cell, the image drawable is cleared so the look_more background is not covered,
      // and every other view is set to GONE.
      if (position == mTuijianList.size()) {
         //显示查看更多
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
         // Drops a look_more background left on a recycled holder and restores the views the
         // look-more branch hides before the thumbnail load starts.
         holder.d2cImage.setBackgroundResource(0);
         holder.name.setVisibility(View.VISIBLE);
         holder.desc.setVisibility(View.VISIBLE);
         holder.soldCount.setVisibility(View.VISIBLE);
         //显示图片
         GlideImgLoadController.loadFromUrlChangelessForFind(mContext, mTuijianList.get(position).getThumb(), holder.d2cImage, R.drawable.icon_false, false);
         holder.name.setText(mTuijianList.get(position).getTitle().trim());
         holder.desc.setText(mTuijianList.get(position).getDescription().trim());
         String mType = mTuijianList.get(position).getType();
         // Only one metric is shown per item. rq shows the heart icon and the trimmed
         // location_num, jg shows other as a price, and zr shows location_num in the sold-count
         // layout; the rest are set to GONE.
         switch (mType) {
            case "rq":
               //热度
               holder.price.setVisibility(View.GONE);
               holder.item_d2c_sold_count_root.setVisibility(View.GONE);
               holder.hotCount.setVisibility(View.VISIBLE);
               holder.hotHeartIcon.setVisibility(View.VISIBLE);
               holder.hotCount.setText(mTuijianList.get(position).getLocation_num().trim());
               break;
            case "jg":
               //价格
               holder.price.setVisibility(View.VISIBLE);
               holder.item_d2c_sold_count_root.setVisibility(View.GONE);
               holder.hotCount.setVisibility(View.GONE);
               holder.hotHeartIcon.setVisibility(View.GONE);
               // Joins the yuan sign with the raw other string, so a value of 120 reads ¥120.
               holder.price.setText("¥" + mTuijianList.get(position).getOther());
               break;
            case "zr":
               //出售数目
               holder.price.setVisibility(View.GONE);
               holder.item_d2c_sold_count_root.setVisibility(View.VISIBLE);
               holder.hotCount.setVisibility(View.GONE);
               holder.hotHeartIcon.setVisibility(View.GONE);
               holder.soldCount.setText(mTuijianList.get(position).getLocation_num());
               break;
         }
      }

   }

   @Override
   public int getItemCount() {
      // Adds one for the look-more cell, so with 4 items the cells are positions 0 to 3 plus the
      // look-more cell at 4.
      return mTuijianList.size() + 1;
   }

   public static class ViewHolder extends RecyclerView.ViewHolder {
      //橙子头条显示内容的图片
      ImageView d2cImage;
      //橙子头条显示的文字标题
      TextView name;
      //橙子头条显示的文字描述
      TextView desc;
      //橙子头条价格
      TextView price;
      //已经出售数目
      TextView soldCount;
      //出售数目布局
      LinearLayout item_d2c_sold_count_root;
      //热度数目
      TextView hotCount;
      //热门图标
      ImageView hotHeartIcon;

      public ViewHolder(View view, final OnRecyclerViewItemClickListener itemClickListener) {

         super(view);

         d2cImage = (ImageView) view.findViewById(R.id.item_d2c_image);
         name = (TextView) view.findViewById(R.id.item_d2c_name);
         desc = (TextView) view.findViewById(R.id.item_d2c_dese);
         price = (TextView) view.findViewById(R.id.item_d2c_price);
         item_d2c_sold_count_root = (LinearLayout) view.findViewById(R.id.item_d2c_sold_count_root);
         soldCount = (TextView) view.findViewById(R.id.item_d2c_sold_count);
         hotCount = (TextView) view.findViewById(R.id.item_d2c_hot_count);
         hotHeartIcon = (ImageView) view.findViewById(R.id.item_d2c_hot_count_icon);

         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Hands the listener the current adapter position, which RecyclerView gives as
               // NO_POSITION during a pending layout; no check is made here.
               itemClickListener.onItemClickListener(view, getAdapterPosition());
            }
         });
      }

   }
}

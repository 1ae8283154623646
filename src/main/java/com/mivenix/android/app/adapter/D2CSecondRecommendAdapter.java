/*
 * Binds a section's content items into a RecyclerView followed by one trailing look-more cell.
 * getItemCount reports the list size plus one. onBindViewHolder treats position == size as the
 * look-more cell; otherwise it shows the thumbnail, the trimmed title and description, and a
 * metric chosen by the item's type. Each ViewHolder caches its eight views once and forwards taps
 * with the adapter position to the constructor's listener, which can compare it with the list size
 * to detect the look-more cell.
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
 * D2C头条里面第二个推荐显示
 */

public class D2CSecondRecommendAdapter extends RecyclerView.Adapter<D2CSecondRecommendAdapter.ViewHolder> {

   private List<BuyOriginalBean.ResultBean.RecommendBean.ContentListBean> mTuijianList;
   private LayoutInflater mInflater;
   private OnRecyclerViewItemClickListener onItemClickListener;
   private Context mContext;

   public D2CSecondRecommendAdapter(Context mContext, List<BuyOriginalBean.ResultBean.RecommendBean.ContentListBean> content_list, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
      this.mContext = mContext;
      mTuijianList = content_list;
      this.onItemClickListener = onRecyclerViewItemClickListener;
      mInflater = LayoutInflater.from(mContext);
   }

   @Override
   public D2CSecondRecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = mInflater.inflate(R.layout.item_d2c, parent, false);
      D2CSecondRecommendAdapter.ViewHolder viewHolder = new D2CSecondRecommendAdapter.ViewHolder(view, onItemClickListener);
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(ViewHolder holder, int position) {

      // A holder may be reused for either kind of cell, so this branch clears the loaded image to
      // let the look-more background show and hides every text and metric view.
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
         // Clears any look-more background left by recycling, then loads the thumbnail through the
         // ForFind loader with icon_false as the placeholder.
         holder.d2cImage.setBackgroundResource(0);
         //显示图片
         GlideImgLoadController.loadFromUrlChangelessForFind(mContext, mTuijianList.get(position).getThumb(), holder.d2cImage, R.drawable.icon_false, false);
         // Shows again the views the look-more branch may have hidden. soldCount is made visible
         // here, but it only appears when its parent layout is shown in the zr case.
         holder.name.setVisibility(View.VISIBLE);
         holder.desc.setVisibility(View.VISIBLE);
         holder.soldCount.setVisibility(View.VISIBLE);
         holder.name.setText(mTuijianList.get(position).getTitle().trim());
         holder.desc.setText(mTuijianList.get(position).getDescription().trim());
         String mType = mTuijianList.get(position).getType();
         // The type picks the metric. rq shows the hot icon with the trimmed location_num, jg
         // shows other as a price, and zr shows location_num inside the sold-count layout; the
         // other metric views are hidden.
         switch (mType) {
            case "rq":
               //热度
               holder.price.setVisibility(View.GONE);
               holder.item_d2c_sold_count_root.setVisibility(View.GONE);
               holder.hotCount.setVisibility(View.VISIBLE);
               holder.hotHeartIcon.setVisibility(View.VISIBLE);
               // Trimmed so surrounding whitespace in location_num does not widen the hot count.
               holder.hotCount.setText(mTuijianList.get(position).getLocation_num().trim());
               break;
            case "jg":
               //价格
               holder.price.setVisibility(View.VISIBLE);
               holder.item_d2c_sold_count_root.setVisibility(View.GONE);
               holder.hotCount.setVisibility(View.GONE);
               holder.hotHeartIcon.setVisibility(View.GONE);
               // Prefixes the yuan sign to the raw other string, so 59.00 becomes ¥59.00.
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
      // Counts the trailing look-more cell, so an empty list still shows one cell at position 0.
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
               // getAdapterPosition can be NO_POSITION while a layout is pending; it is passed to
               // the listener as is.
               itemClickListener.onItemClickListener(view, getAdapterPosition());
            }
         });
      }

   }
}

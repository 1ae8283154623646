/*
 * Binds a list of recommended designers into a RecyclerView, one row per entry, showing a
 * thumbnail, a title and a description. The constructor keeps the caller's list and click
 * listener. onCreateViewHolder inflates each row and hands the listener to a ViewHolder, which
 * looks up its three views once and forwards taps. onBindViewHolder then fills those cached views
 * from the entry at that position.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.BuyOriginalBean;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

/**
 * 推荐设计师
 */

public class D2CRecommendDesignerAdapter extends RecyclerView.Adapter<D2CRecommendDesignerAdapter.ViewHolder> {
   private LayoutInflater mInflater;
   private Context mContext;
   /**
    * Read in place rather than copied, so its size is the row count; any change to it must be
    * followed by an adapter notify call.
    */
   private List<BuyOriginalBean.ResultBean.OriginalDesignerBean> mRecommendDesignerList;
   private OnRecyclerViewItemClickListener onItemClickListener;

   public D2CRecommendDesignerAdapter(Context mContext, List<BuyOriginalBean.ResultBean.OriginalDesignerBean> content_list, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
      this.mContext = mContext;
      mRecommendDesignerList = content_list;
      this.onItemClickListener = onRecyclerViewItemClickListener;
      mInflater = LayoutInflater.from(mContext);
   }

   @Override
   public D2CRecommendDesignerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = mInflater.inflate(R.layout.item_d2c_recommend_designer, parent, false);
      D2CRecommendDesignerAdapter.ViewHolder viewHolder = new D2CRecommendDesignerAdapter.ViewHolder(view, onItemClickListener);
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(D2CRecommendDesignerAdapter.ViewHolder holder, int position) {
      // Loads the thumbnail URL through the shared Glide helper with icon_false as the placeholder
      // resource; title and description come straight from the same entry.
      GlideImgLoadController.loadFromUrlChangelessForFind(mContext, mRecommendDesignerList.get(position).getThumb(), holder.designerImage, R.drawable.icon_false, false);
      holder.name.setText(mRecommendDesignerList.get(position).getTitle());
      holder.desc.setText(mRecommendDesignerList.get(position).getDescription());
   }

   @Override
   public int getItemCount() {
      return mRecommendDesignerList.size();
   }

   public static class ViewHolder extends RecyclerView.ViewHolder {
      //头像
      ImageView designerImage;
      //设计师姓名
      TextView name;
      //设计师描述
      TextView desc;

      public ViewHolder(View view, final OnRecyclerViewItemClickListener itemClickListener) {
         super(view);

         designerImage = (ImageView) view.findViewById(R.id.recommend_designer_image);
         name = (TextView)view.findViewById(R.id.recommend_designer_name);
         desc = (TextView) view.findViewById(R.id.recommend_designer_desc);

         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reports the holder's current adapter position, which RecyclerView gives as
               // NO_POSITION while a layout is pending; the value is passed on as is.
               itemClickListener.onItemClickListener(view, getAdapterPosition());
            }
         });
      }
   }
}

/*
 * Fills a ListView with recommendation sections, each showing a heading, an optional logo block
 * and a horizontal RecyclerView of that section's content items. getView reuses row views through
 * a tag-held ViewHolder. On every bind it then builds a fresh horizontal LinearLayoutManager and a
 * new D2CReconmendAdapter over the section's content_list. Taps in the inner list open a
 * WebActivity: the extra trailing cell goes to the section's page_url and any other cell to that
 * item's goods_url. A tap on the logo block opens logo_url.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.beans.BuyOriginalBean;
import com.mivenix.android.app.fragment.StreetFragment;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

/**
 * 推荐列表
 */

public class D2CRecommendListAdapter extends BaseAdapter {

   private List<BuyOriginalBean.ResultBean.RecommendBean> mRecommendBeanList;
   private Context mContext;
   private LayoutInflater mInflater;

   /**
    * 第三个(推荐)
    */
   private LinearLayoutManager mThirdLayoutManager;
   private StreetFragment.SpaceItemDecoration mSpaceItemDecoration;
   public D2CRecommendListAdapter(Context mContext, List<BuyOriginalBean.ResultBean.RecommendBean> mRecommendBeanList, StreetFragment.SpaceItemDecoration mSpaceItemDecoration) {
      this.mContext = mContext;
      this.mRecommendBeanList = mRecommendBeanList;
      this.mInflater = LayoutInflater.from(mContext);
      this.mSpaceItemDecoration = mSpaceItemDecoration;
   }

   @Override
   public int getCount() {
      return mRecommendBeanList.size();
   }

   @Override
   public Object getItem(int position) {
      // Rows are bound by position alone, so the ListView gets null for every item here and 0 for
      // every id below.
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder vh = null;

      // Inflation and the findViewById lookups happen only for a new row; a recycled row gets its
      // holder back from the tag, so the tag must be set before the row is returned.
      if (convertView == null) {
         vh = new ViewHolder();
         convertView = mInflater.inflate(R.layout.item_d2c_recommend_list_view_item, null);

         vh.mTopTitle = (TextView) convertView.findViewById(R.id.recommend_topic_title);
         vh.mContentTitle = (TextView) convertView.findViewById(R.id.recommend_content_title);
         vh.mContentDesc = (TextView) convertView.findViewById(R.id.recommend_content_desc);
         vh.mContentImage = (ImageView) convertView.findViewById(R.id.recommend_content_image);
         vh.mContentRecyclerView = (RecyclerView) convertView.findViewById(R.id.recommend_content_recycler_view);


         //总的布局
         vh.mRecommendContent = (RelativeLayout) convertView.findViewById(R.id.recommend_content);
         //切割线
         vh.divideLine = (View) convertView.findViewById(R.id.recommend_list_divide_line);
         convertView.setTag(vh);
      } else {
         vh = (ViewHolder) convertView.getTag();
      }

      vh.mTopTitle.setText(mRecommendBeanList.get(position).getName());

      final String mLogo = mRecommendBeanList.get(position).getLogo();
      final String mLogoUrl = mRecommendBeanList.get(position).getLogo_url();
      // The logo block needs both the logo image and its link; if either is null or empty, the
      // block and the divider are hidden. A section with a logo but no logo_url then shows only
      // its heading and content list.
      if (TextUtils.isEmpty(mLogo) || TextUtils.isEmpty(mLogoUrl)) {
         //如果url为空就要隐藏了
         vh.mRecommendContent.setVisibility(View.GONE);
         vh.divideLine.setVisibility(View.GONE);
      } else {
         vh.mRecommendContent.setVisibility(View.VISIBLE);

         vh.mContentTitle.setText(mRecommendBeanList.get(position).getTitle());
         vh.mContentDesc.setText(mRecommendBeanList.get(position).getDescription());

         GlideImgLoadController.loadFromUrlChangeless(mContext, mLogo, vh.mContentImage, R.drawable.pl_1, false);
         vh.divideLine.setVisibility(View.VISIBLE);
      }

      // A new layout manager and inner adapter are made on every bind, recycled rows included,
      // because one layout manager cannot be attached to two RecyclerViews; the field keeps only
      // the latest one.
      mThirdLayoutManager = new LinearLayoutManager(mContext);
      mThirdLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      vh.mContentRecyclerView.setLayoutManager(mThirdLayoutManager);
      D2CReconmendAdapter mReconmendRecyclerViewAdapter = new D2CReconmendAdapter(mContext, mRecommendBeanList.get(position).getContent_list(), new OnRecyclerViewItemClickListener() {
         @Override
         public void onItemClickListener(View view, int recyclerViewPostion) {
            // The inner adapter reports one extra position past the content list, so a tap there
            // is the look-more cell. For example, with 3 content items, position 3 opens page_url
            // and position 1 opens item 1's goods_url.
            if (recyclerViewPostion == mRecommendBeanList.get(position).getContent_list().size()) {
               WebActivity.openUI(mContext, mRecommendBeanList.get(position).getPage_url());
            } else {
               WebActivity.openUI(mContext, mRecommendBeanList.get(position).getContent_list().get(recyclerViewPostion).getGoods_url());
            }
         }
      });
      vh.mContentRecyclerView.setAdapter(mReconmendRecyclerViewAdapter);
      vh.mRecommendContent.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Checked again at click time, although the block is already hidden whenever logo_url
            // is empty.
            if (!TextUtils.isEmpty(mLogoUrl)) {
               WebActivity.openUI(mContext, mLogoUrl);

            }
         }
      });

      return convertView;
   }

   private class ViewHolder {
      //推荐的标题
      TextView mTopTitle;
      //推荐列表标题
      TextView mContentTitle;
      //推荐列表描述
      TextView mContentDesc;
      //推荐列表图标
      ImageView mContentImage;
      //推荐内容显示列表区域
      RecyclerView mContentRecyclerView;
      //切割线
      View divideLine;
      //推荐内容布局
      RelativeLayout mRecommendContent;
   }
}

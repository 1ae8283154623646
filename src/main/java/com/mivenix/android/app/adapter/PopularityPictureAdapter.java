/*
 * Fills a grid of trending-picture cells by loading each RecommendFeedpicListBean thumbnail into
 * the cell's ImageView through GlideImgLoadController, with pl_1 as the placeholder argument.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

/**
 * 当红图片网格
 */
public class PopularityPictureAdapter extends SuperAdapter<NewDiscoverBean.RecommendFeedpicListBean> {

	public PopularityPictureAdapter(Context context, List<NewDiscoverBean.RecommendFeedpicListBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_popularity_picture, null);
		}
		// No holder is kept, so the image view is found again on each call. The thumbnail is
		// requested every time, even for a recycled cell.
		ImageView image = (ImageView) convertView.findViewById(R.id.item_popularity_picture_image);
		GlideImgLoadController.loadFromUrl(context, datas.get(position).getThumb(), image, R.drawable.pl_1, false);
		return convertView;
	}
}

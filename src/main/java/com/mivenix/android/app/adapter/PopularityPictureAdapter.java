package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

/**
 * 当红图片网格
 */
public class PopularityPictureAdapter extends BaseAdapter {
	private Context context;
	private List<NewDiscoverBean.RecommendFeedpicListBean> list;

	public PopularityPictureAdapter(Context context, List<NewDiscoverBean.RecommendFeedpicListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_popularity_picture, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.item_popularity_picture_image);
		GlideImgLoadController.loadFromUrl(context, list.get(position).getThumb(), image, R.drawable.pl_1, false);
		return convertView;
	}
}

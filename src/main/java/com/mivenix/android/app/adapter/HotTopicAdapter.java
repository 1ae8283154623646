/*
 * Binds interest-club entries to rows that show a thumbnail and a topic name, loading the
 * thumbnail through GlideImgLoadController with icon_false as its placeholder argument. A
 * ViewHolder kept in the view's tag lets recycled rows skip the findViewById lookups.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

/**
 * 兴趣俱乐部列表：俱乐部图片和话题名
 */
public class HotTopicAdapter extends SuperAdapter<NewDiscoverBean.InterestTribeListBean> {

	public HotTopicAdapter(Context context, List<NewDiscoverBean.InterestTribeListBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_hot_topic, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_hot_topic_image);
			holder.name = (TextView) convertView.findViewById(R.id.item_hot_topic_name);
			// The holder must be attached here, because the recycled branch below casts getTag()
			// back to ViewHolder and would fail on a view without it.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewDiscoverBean.InterestTribeListBean bean = datas.get(position);
		holder.name.setText(bean.getTopic_name());
		GlideImgLoadController.loadFromUrl(context, bean.getThumb(), holder.image, R.drawable.icon_false, false);
		return convertView;
	}

	/**
	 * Caches the two child views of one inflated row.
	 */
	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}

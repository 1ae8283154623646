/*
 * Binds daily Q&A entries to grid cells holding a thumbnail and the question text. The text goes
 * into an EmojTextView, and the thumbnail is loaded by GlideImgLoadController with pl_1 as the
 * placeholder argument. A ViewHolder stored as the view tag lets recycled cells skip the lookups.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.EmojTextView;

import java.util.List;

/**
 * 今日问答网格：图片和问题内容
 */
public class TodayQuestionAnswerAdapter extends SuperAdapter<NewDiscoverBean.RecommendQaListBean> {

	public TodayQuestionAnswerAdapter(Context context, List<NewDiscoverBean.RecommendQaListBean> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_today_question_answer, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_today_question_answer_image);
			holder.content = (EmojTextView) convertView.findViewById(R.id.item_today_question_answer_content);
			// The tag must be set before the view is returned, because the else branch casts it
			// back to ViewHolder.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewDiscoverBean.RecommendQaListBean bean = datas.get(position);
		// Text and image are set on every call, so a recycled cell shows the current position's
		// question rather than an older one.
		holder.content.setText(bean.getContent());
		GlideImgLoadController.loadFromUrl(context, bean.getThumb(), holder.image, R.drawable.pl_1, false);
		return convertView;
	}

	/**
	 * Cached child views of one cell.
	 */
	static class ViewHolder {
		ImageView image;
		EmojTextView content;
	}
}

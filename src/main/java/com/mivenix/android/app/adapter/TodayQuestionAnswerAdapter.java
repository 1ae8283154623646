package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.gson.NewDiscoverBean;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.EmojTextView;

import java.util.List;

/**
 * 今日问答网格：图片和问题内容
 */
public class TodayQuestionAnswerAdapter extends BaseAdapter {
	private Context context;
	private List<NewDiscoverBean.RecommendQaListBean> list;

	public TodayQuestionAnswerAdapter(Context context, List<NewDiscoverBean.RecommendQaListBean> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_today_question_answer, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.item_today_question_answer_image);
			holder.content = (EmojTextView) convertView.findViewById(R.id.item_today_question_answer_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewDiscoverBean.RecommendQaListBean bean = list.get(position);
		holder.content.setText(bean.getContent());
		GlideImgLoadController.loadFromUrl(context, bean.getThumb(), holder.image, R.drawable.pl_1, false);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		EmojTextView content;
	}
}

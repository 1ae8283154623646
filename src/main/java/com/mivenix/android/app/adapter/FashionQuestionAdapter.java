/*
 * Binds question-and-answer maps into rows that show a head image, the question, a relative
 * publish time and, when the item holds an answer map with content, the answer text and its digg
 * count. Rows read the inherited datas list by position. delectItem removes from the list given to
 * the constructor and then redraws.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.ContentTextView;

import java.util.List;
import java.util.Map;

public class FashionQuestionAdapter extends SuperAdapter<Map<String, Object>>{

	private List<Map<String, Object>> list;
	public FashionQuestionAdapter(Context context,
			List<Map<String, Object>> datas) {
		super(context, datas);
		this.list = datas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding, such as a failed cast of the answer entry, is printed, and
		// the row is returned as far as it was bound.
		try{
		ViewHolder holder;
		if(null == convertView){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_question_answer,
					null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_question_answer_image_head);
			holder.questionView = (ContentTextView) convertView.findViewById(R.id.item_question_answer_text_question);
			holder.answerView = (ContentTextView) convertView.findViewById(R.id.item_question_answer_text_answer);
			holder.timeView = (TextView) convertView.findViewById(R.id.item_question_answer_text_time);
			holder.numView = (TextView) convertView.findViewById(R.id.item_question_answer_text_num);

			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		GlideImgLoadController.loadFromUrl(context, datas.get(position).get("pic")+"", holder.imageView, R.drawable.pl_1, false);
		holder.questionView.setText(datas.get(position).get("feed_content")+"");
		holder.timeView.setText(DataUtils.getDateDiff(datas.get(position).get("publish_time")+""));
		// The answer entry is expected to be a map of strings; its answerHeadPic replaces the head
		// image just loaded from pic.
		Map<String , String > answer = (Map<String, String>) datas.get(position).get("answer");
		if(answer!=null&& answer.containsKey("content")){
			holder.answerView.setText(answer.get("content")+"");
			GlideImgLoadController.loadFromUrl(context, answer.get("answerHeadPic"), holder.imageView, R.drawable.pl_1, false);
			holder.numView.setText(answer.get("digg_count")+"");
		}else{
			// Without an answer the placeholder prompt is shown and the count is forced to 0, so a
			// recycled row shows no stale answer.
			holder.answerView.setText("暂无答案，谈谈你的心得吧");
            holder.numView.setText("0");
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		return convertView;
	}
	class ViewHolder{
		ImageView imageView;
		ContentTextView questionView;
		ContentTextView answerView;
		TextView timeView;
		TextView numView;
	}
	
	public void delectItem(int mPosition) {
		list.remove(mPosition);
		notifyDataSetChanged();
	}
}

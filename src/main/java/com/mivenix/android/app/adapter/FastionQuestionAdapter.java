/*
 * A plain BaseAdapter over a list of Question beans, where each row shows the question, its
 * answer, a digg count, the publish time as stored and a round head picture. Item ids are just
 * positions. delectItem removes the entry from the caller's own list, not a copy, and redraws, so
 * the caller sees the removal too.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Question;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.ContentTextView;

import java.util.List;

public class FastionQuestionAdapter extends BaseAdapter {
    private Context context;
    private List<Question> questionBeans;

    public FastionQuestionAdapter(Context context, List<Question> questionBeans) {
        this.context = context;
        this.questionBeans = questionBeans;
    }

    @Override
    public int getCount() {
        return questionBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return questionBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever delectItem removes an earlier entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_fastion_question, null);
            viewHolder = new ViewHolder();
            viewHolder.answerText = (ContentTextView) convertView
                    .findViewById(R.id.answer_content);
            viewHolder.questionText = (ContentTextView) convertView
                    .findViewById(R.id.question_content);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.answerhead);

            viewHolder.answer_num = (TextView) convertView.findViewById(R.id.answer_num);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // Appending an empty string turns each value into text, so a null value shows as the word
        // null.
        viewHolder.answerText.setText(questionBeans.get(position).getContent()+"");
        viewHolder.questionText.setText(questionBeans.get(position).getFeed_content() + "");
        viewHolder.answer_num.setText(questionBeans.get(position).getDigg_count() + "");
        // The publish time is shown in its raw string form, with no date formatting.
        viewHolder.time.setText(questionBeans.get(position).getPublish_time() + "");
        GlideImgLoadController.loadCircleFromUrl(context,
                questionBeans.get(position).getHead_pic(), viewHolder.head,
                R.drawable.ic_default_head_pic, false);

        return convertView;
    }
    /**
     * Removes by index from the shared list; the position must lie between 0 and getCount minus
     * one, or the list throws.
     */
    public void delectItem(int mPosition) {
        questionBeans.remove(mPosition);
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView head;
        ContentTextView questionText;
        ContentTextView answerText;
        TextView answer_num;
        TextView time;
    }
}

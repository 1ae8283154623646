/*
 * Binds answer entries held as maps to rows that show a round head image, the answer text and a
 * count. Values are read by key: answerHeadPic, content, digg_count, askIsAnnoy and uid. Tapping
 * the head opens that user's page unless askIsAnnoy is "1".
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.widget.ContentTextView;

import java.util.List;
import java.util.Map;

/**
 * 回答adapter
 */
public class AnswerAdapter extends SuperAdapter< Map<String,Object>> {

    /**
     * 构造方法初始化
     */
    public AnswerAdapter(Context context, List<Map<String,Object>> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_answer, null);
            vh = new ViewHolder();
            vh.headImageView = (ImageView) convertView.findViewById(R.id.item_answer_image_head);
            vh.answerText = (ContentTextView) convertView.findViewById(R.id.item_answer_text_answer);
            vh.numText = (TextView) convertView.findViewById(R.id.item_answer_text_num);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Set again on each bind so that the listener uses this row's current position and not one
        // captured for a recycled view.
        vh.headImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each map must hold askIsAnnoy, because equals is called on its value; a null uid
                // becomes the string "null" through concatenation.
                if(!datas.get(position).get("askIsAnnoy").equals("1")){
                    UIHelper.ShowPersionPage(context,datas.get(position).get("uid")+"");
                }
            }
        });
        // answerHeadPic is required, because toString on a missing value throws before the text
        // fields are set.
        GlideImgLoadController.loadCircleFromUrl(context, datas.get(position).get("answerHeadPic").toString(), vh.headImageView, R.drawable.ic_default_head_pic, false);
        // content and digg_count are optional; each TextView is set only when its key is present,
        // and string concatenation turns any value type into text.
        if(datas.get(position).containsKey("content")){
            vh.answerText.setText(datas.get(position).get("content")+"");
        }
        if(datas.get(position).containsKey("digg_count")){
            vh.numText.setText(datas.get(position).get("digg_count")+"");
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView headImageView;
        ContentTextView answerText;
        TextView numText;
    }
}

/*
 * Shows user search results, one round avatar and one nickname per row. Each result is a map, and
 * this adapter reads its "head_pic" and "nickname" entries.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;
import java.util.Map;

public class SearchUserAdapter extends SuperAdapter<Map<String, Object>> {
    public SearchUserAdapter(Context c, List<Map<String, Object>> datas) {
        super(c, datas);
    }

    @Override
    public View getView(int paramInt, View convertView, ViewGroup paramViewGroup) {
        // The holder is created on first inflation and read back from the view tag on reuse.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_search_user, null);
            viewHolder.authenImage = (ImageView) convertView.findViewById(R.id.item_search_user_image_authen);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.item_search_user_image_head);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_search_user_text_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Each result map must hold a "head_pic" entry, since its value is turned into a string
        // before the avatar loads.
        GlideImgLoadController.loadCircleFromUrl(context, datas.get(paramInt).get("head_pic").toString(), viewHolder.headImage, R.drawable.ic_default_head_pic, false);
        // Joining with an empty string turns any nickname value into text.
        viewHolder.nameText.setText("" + datas.get(paramInt).get("nickname"));
        return convertView;
    }

    /**
     * Caches one result row's views.
     */
    static class ViewHolder {
        ImageView headImage;
        ImageView authenImage;
        TextView nameText;

    }
}

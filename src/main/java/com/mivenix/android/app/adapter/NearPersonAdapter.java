/*
 * Fills a grid of nearby people from maps of raw fields. Each cell shows a circular head picture,
 * sized square to a quarter of the usable width, and a distance label. The width is computed once
 * in the constructor. getView inflates a cell only when none can be reused and keeps its views in
 * a ViewHolder tag.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.List;
import java.util.Map;

public class NearPersonAdapter extends SuperAdapter<Map<String, Object>> {

    private int itemWidth;

    public NearPersonAdapter(Context context, List<Map<String, Object>> list) {
        super(context, list);
        // Screen width minus 104dp, split into four columns. For example, a 1080-pixel width with
        // 104dp converted to 312 pixels gives 192-pixel cells.
        itemWidth = (WindowUtils.getWindowWidth(context) - WindowUtils.dip2px(context, 104.0F)) / 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder vh = null;

            if (convertView != null) {
                vh = (ViewHolder) convertView.getTag();
            } else {
                convertView = View
                        .inflate(context, R.layout.item_grid_recomment, null);
                vh = new ViewHolder();
                vh.imageView = (ImageView) convertView
                        .findViewById(R.id.iv_gridRecomment_head);
                // The size is set only at inflation. Recycled cells keep it, which works because
                // every cell uses the same width.
                vh.imageView.getLayoutParams().width = itemWidth;
                vh.imageView.getLayoutParams().height = itemWidth;
                vh.textView = (TextView) convertView
                        .findViewById(R.id.tv_gridRecomment_nickName);
                convertView.setTag(vh);
                LogUtils.e("create" + "new");
            }

            // A missing "head_pic" key becomes the string "null" through string concatenation
            // before it reaches the loader.
            GlideImgLoadController.loadCircleFromUrl(context, datas.get(position).get("head_pic") + "", vh.imageView, R.drawable.ic_default_head_pic, false);

            // Distances above 1000 are shown in whole kilometres by integer division, so "1500"
            // gives "1km", while "1000" stays "1000m". A missing key or a non-numeric value fails
            // parsing and shows "0m".
            String dist = datas.get(position).get("distance") + "";
            try {
                int dis = Integer.parseInt(dist);

                if (dis > 1000) {
                    dist = (dis / 1000) + "km";
                } else {
                    dist += "m";
                }
            } catch (Exception e) {
                dist = "0m";
            }
            vh.textView.setText(dist);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }


    class ViewHolder {
        ImageView imageView;
        TextView textView;
    }
}

/*
 * Fills a grid of posts from the same city, each cell showing the post's first image, the poster's
 * nickname and a distance label. The image height is computed once from the screen width. getView
 * inflates a cell only when none can be reused and keeps its views in a ViewHolder tag. Any
 * binding error is printed, and the cell is returned as far as it was bound.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.List;

public class SameCityAdapter extends SuperAdapter<DynamicBean> {

    private int itemHeight;

    public SameCityAdapter(Context context, List<DynamicBean> list) {
        super(context, list);
        int Width = WindowUtils.getWindowWidth(context);
        // Screen width minus 36dp, split across three columns. For example, a 1080-pixel width
        // with 36dp converted to 108 pixels gives 324-pixel-tall images.
        itemHeight = (Width - WindowUtils.dip2px(context, 36.0F)) / 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_same_city,
                        null);
                vh.imageView = (ImageView) convertView
                        .findViewById(R.id.item_same_city_image);
                vh.imageView.getLayoutParams().height = itemHeight;
                vh.nameView = (TextView) convertView
                        .findViewById(R.id.item_same_city_text_name);
                vh.distanceView = (TextView) convertView
                        .findViewById(R.id.item_same_city_text_distance);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Only the first image url is shown, and nothing is loaded when the list is null or
            // empty.
            if (datas.get(position).getImageurl() != null
                    && datas.get(position).getImageurl().size() > 0) {

                GlideImgLoadController.loadFromUrl(context,(String) datas.get(position).getImageurl().get(0), vh.imageView,R.drawable.pl_1,false);
            }
            vh.nameView.setText(datas.get(position).getNickName());
            String dis;
            try {
                int d = Integer.parseInt(datas.get(position).getDistance());
                // Values of 1000 and above become whole kilometres by integer division, so "1000"
                // gives "1km" and "2999" gives "2km". Smaller values stay in metres.
                if (d >= 1000) {
                    dis = (d / 1000) + "km";
                } else {
                    dis = d + "m";
                }
            } catch (Exception e) {
                // A null or non-numeric distance fails parsing, and the label falls back to
                // "100m".
                e.printStackTrace();
                dis = "100m";
            }
            vh.distanceView.setText(dis);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView distanceView;
    }


}

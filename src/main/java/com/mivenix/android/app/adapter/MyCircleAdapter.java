/*
 * Shows AttentionBean entries as a circular head picture with a nickname, using the item_my_circle
 * row layout. setData replaces the list and refreshes, and addData appends to it, so setData must
 * run first. getView keeps no holder: it looks up both child views on every bind and stores the
 * bean's id as the row's tag.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.AttentionBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;

public class MyCircleAdapter extends BaseAdapter {

    private Context context;

    private java.util.ArrayList<AttentionBean> arrayList;

    @Override
    public int getCount() {
        return (arrayList == null ? 0 : arrayList.size());
    }

    // 向listview加载数据
    public void addData(java.util.ArrayList<AttentionBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    private LayoutInflater inflater;

    public MyCircleAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(java.util.ArrayList<AttentionBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttentionBean sb = arrayList.get(position);
        if (convertView == null) {
            // A row is inflated only when there is no recycled view. A recycled view is rebound in
            // place.
            convertView = inflater.inflate(R.layout.item_my_circle, null);
        }
        ImageView nv = (ImageView) convertView
                .findViewById(R.id.item_my_att_image);
        TextView tv = (TextView) convertView.findViewById(R.id.item_my_att_text);
        GlideImgLoadController.loadCircleFromUrl(context, sb.getUrl(), nv, R.drawable.ic_default_head_pic, false);
        tv.setText(sb.getNickname());
        // The tag holds the bean's id string, so code that reads this row's tag gets the id rather
        // than a view holder.
        convertView.setTag(sb.getId());
        return convertView;
    }


}

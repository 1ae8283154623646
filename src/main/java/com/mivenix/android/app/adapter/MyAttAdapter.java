/*
 * Shows a list of AttentionBean entries, each as a circular head picture and a nickname. A row is
 * inflated once and its views are reused through a ViewHolder tag. setData replaces the backing
 * list and refreshes, and addData appends into it, so setData must run first. clearDatas empties
 * and drops the list, after which getCount reports zero.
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

public class MyAttAdapter extends BaseAdapter {

    private Context context;

    private java.util.ArrayList<AttentionBean> arrayList;

    @Override
    public int getCount() {
        return (arrayList == null ? 0 : arrayList.size());
    }

    /**
     * Returns the id of the bean at position. It throws if no list is set or the position is out
     * of range.
     */
    public String getId(int position) {
        return arrayList.get(position).getId();
    }

    // 向listview加载数据
    public void addData(java.util.ArrayList<AttentionBean> arrayList) {
        this.arrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    private LayoutInflater inflater;

    public MyAttAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(java.util.ArrayList<AttentionBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public void clearDatas() {
        // clear() empties the very list passed to setData, so the caller's list is emptied too. No
        // refresh is triggered here.
        if (arrayList != null) {
            arrayList.clear();
            arrayList = null;
        }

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
        // Any exception during binding is printed and swallowed, and the row is returned as far as
        // it was bound.
        try {
            AttentionBean sb = arrayList.get(position);
            ViewHolder hoder = null;
            if (convertView != null) {
                hoder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.item_my_att, null);
                hoder = new ViewHolder();
                hoder.head = (ImageView) convertView
                        .findViewById(R.id.item_my_att_image);
                hoder.tv = (TextView) convertView
                        .findViewById(R.id.item_my_att_text);
                convertView.setTag(hoder);
            }

            GlideImgLoadController.loadCircleFromUrl(context, sb.getUrl(), hoder.head, R.drawable.ic_default_head_pic, false);

            hoder.tv.setText(sb.getNickname());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Static holder for the two child views, so they are looked up only when the row is inflated.
     */
    static class ViewHolder {
        ImageView head;
        TextView tv;
    }

}

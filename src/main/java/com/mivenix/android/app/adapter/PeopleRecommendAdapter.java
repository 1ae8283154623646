/*
 * Presents recommended people with a circular head picture and nickname, and lets the user toggle
 * a selection flag stored on each bean. changeSelectedState flips a flag and refreshes, and
 * getView shows the flag through the overlay image and the name colour. getSelectedRecommendPeople
 * collects the ids of every selected bean into a comma-separated string. The list passed to the
 * constructor is used directly and must not be null, because getCount reads its size.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.PeopleRecommendBean;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

public class PeopleRecommendAdapter extends BaseAdapter {

    private Context mContext;

    private List<PeopleRecommendBean> recommendList;


    public PeopleRecommendAdapter(Context context, List<PeopleRecommendBean> list) {
        this.mContext = context;
        this.recommendList = list;
    }


    @Override
    public int getCount() {
        return recommendList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(mContext, R.layout.item_people_recommend, null);

            holder.people_recommend_image = (ImageView) convertView.findViewById(R.id.people_recommend_image);
            holder.people_recommend_name = (TextView) convertView.findViewById(R.id.people_recommend_name);
            holder.people_recommend_image_top = (ImageView) convertView.findViewById(R.id.people_recommend_image_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.people_recommend_name.setText(recommendList.get(position).getNickname());

        GlideImgLoadController.loadCircleFromUrl(mContext, recommendList.get(position).getHead_pic(), holder.people_recommend_image, R.drawable.ic_default_head_pic, false);
        // Selected people hide the overlay and use the app's gray colour resource. Unselected
        // people show the overlay and the platform gray.
        if (recommendList.get(position).isSelected()) {
            holder.people_recommend_image_top.setVisibility(View.GONE);
            holder.people_recommend_name.setTextColor(mContext.getResources().getColor(R.color.gray));
        } else {
            holder.people_recommend_image_top.setVisibility(View.VISIBLE);
            holder.people_recommend_name.setTextColor(Color.GRAY);
        }

        return convertView;
    }


    static class ViewHolder {
        ImageView people_recommend_image;
        TextView people_recommend_name;
        ImageView people_recommend_image_top;
    }


    /**
     * Toggles the flag on the shared bean, so anyone else holding the list sees the change too.
     */
    public void changeSelectedState(int position) {
        recommendList.get(position).setIsSelected(!recommendList.get(position).isSelected());
        notifyDataSetChanged();
    }

    public String getSelectedRecommendPeople() {
        System.out.println("getSelectedRecommendPeople_started");
        StringBuffer sb = new StringBuffer();
        // Each selected id is followed by a comma, so ids 5 and 9 build "5,9,".
        for (int i = 0; i < recommendList.size(); i++) {
            System.out.println("isSelected"+i + ":" + recommendList.get(i).isSelected());
            if (recommendList.get(i).isSelected()) {
                sb.append(recommendList.get(i).getCustomer_id() + ",");
            }
        }
        // The trailing comma is cut, so "5,9," returns "5,9". With nothing selected the buffer
        // stays empty and null is returned.
        if (sb.toString().length() > 1) {
            String tempStr = sb.toString();
            if(tempStr.endsWith(",")){
                return tempStr.substring(0,tempStr.length()-1);
            }
        }
        return null;
    }
}

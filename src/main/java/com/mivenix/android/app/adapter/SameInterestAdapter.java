/*
 * Lists customers who share a hobby with the user, and lets the user follow one from an add button
 * on each row. getView fills each row with the nickname, the shared hobby and a round avatar, and
 * stores the row position on the add button's tag. onClick reads that tag, asks the shared DC
 * instance to add the follow, and removes the customer from the list once ResultUtil accepts the
 * reply. The context and datas fields come from SuperAdapter through the constructor.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;

import java.util.List;
import java.util.Map;

/**
 * 共同兴趣用户列表, 用于添加关注
 *
 */

public class SameInterestAdapter extends SuperAdapter<Customer> implements View.OnClickListener {

    public SameInterestAdapter(Context c, List<Customer> datas) {
        super(c, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
        // A recycled row carries its ViewHolder as the view tag, so findViewById runs only when a
        // row is first inflated.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_same_interest, null);
            viewHolder.nicknameText = (TextView) convertView.findViewById(R.id.item_same_insterest_text_nickname);
            viewHolder.companyText = (TextView) convertView.findViewById(R.id.item_same_insterest_text_company);
            viewHolder.statusText = (TextView) convertView.findViewById(R.id.item_same_insterest_text_status);
            viewHolder.addBut = (TextView) convertView.findViewById(R.id.item_same_insterest_text_add);
            viewHolder.headImage = (ImageView) convertView.findViewById(R.id.item_same_insterest_image_head);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        viewHolder.nicknameText.setText(datas.get(position).getNickname());
        viewHolder.companyText.setText("共同兴趣:" + datas.get(position).getSameHobby());
        // The status label is hidden on every bind, so a recycled row never shows it.
        viewHolder.statusText.setVisibility(View.GONE);
        // The position is written again on each bind because a recycled row's button may still
        // hold the position of an older row, and onClick depends on this tag.
        viewHolder.addBut.setTag(position);
        viewHolder.addBut.setOnClickListener(this);
        // Avatars are drawn as circles, and the default head picture is the fallback.
        GlideImgLoadController.loadCircleFromUrl(context, datas.get(position).getHeadPic(), viewHolder.headImage, R.drawable.ic_default_head_pic, false);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        if (position < 0 && position >= datas.size())
            return;

        // The follow request completes asynchronously. The customer captured at click time is used
        // again when the reply arrives.
        final Customer customer = datas.get(position);
        // The request carries the session token from the shared preferences helper and the id of
        // the clicked customer.
        DC.getInstance().addFollow(new OnDataReturnListener() {
            @Override
            public void onDataReturn(String s, Map<String, Object> map) {
                // Removing by object rather than by index keeps the right customer even if the
                // list shifted while the request was pending.
                if (ResultUtil.disposeResult(map)) {
                    datas.remove(customer);
                    notifyDataSetChanged();
                }
            }

            // Cached replies are ignored, so only a live reply changes the list.
            @Override
            public void onCacheReturn(String s, Map<String, Object> map) {
            }
        }, SharePerferncesUtil.getInstance().getToken(), datas.get(position).getCustomerId());


    }

    /**
     * Caches one row's views so that rebinding a recycled row skips the view lookups.
     */
    static class ViewHolder {
        TextView nicknameText;
        TextView companyText;
        TextView statusText;
        TextView addBut;
        ImageView headImage;
    }
}

/*
 * Lists customers in the same trade, and lets the user follow one from each row. The rows use the
 * same layout as the shared-hobby list, but show the customer's vocation instead of a hobby.
 * getView binds each row and puts the row position on the add button's tag. onClick turns that
 * position into a follow request through the DC singleton, and drops the customer from the list
 * when ResultUtil accepts the result.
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
 * 相同行业用户列表, 用于添加关注
 *
 */

public class SameTradeAdapter extends SuperAdapter<Customer> implements View.OnClickListener {

    public SameTradeAdapter(Context c, List<Customer> datas) {
        super(c, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup paramViewGroup) {
        // The view is inflated and its views looked up only when the list has no row to reuse. A
        // reused row gives back its holder from the view tag.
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
        // This is the only binding that differs from the hobby list: the second line shows the
        // customer's vocation.
        viewHolder.companyText.setText(datas.get(position).getVocation());
        // The status text is forced to GONE on every bind, so no row in this list shows it.
        viewHolder.statusText.setVisibility(View.GONE);
        // Tagging the button on every bind keeps the position current after a recycle, and onClick
        // reads it back.
        viewHolder.addBut.setTag(position);
        viewHolder.addBut.setOnClickListener(this);
        GlideImgLoadController.loadCircleFromUrl(context, datas.get(position).getHeadPic(), viewHolder.headImage, R.drawable.ic_default_head_pic, false);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        final int position = (Integer) v.getTag();
        if (position < 0 && position >= datas.size())
            return;
        // The request is asynchronous, and the customer captured now is removed when the reply
        // arrives.
        final Customer customer = datas.get(position);
        // The follow call uses the stored token and the clicked customer's id. Its callback runs
        // later, after the user may have scrolled or changed the list.
        DC.getInstance().addFollow(new OnDataReturnListener() {
            @Override
            public void onDataReturn(String s, Map<String, Object> map) {
                // Only a reply that ResultUtil accepts removes the row. The list then redraws
                // without that customer.
                if (ResultUtil.disposeResult(map)) {
                    datas.remove(customer);
                    notifyDataSetChanged();
                }
            }

            // Cache callbacks make no change to the list.
            @Override
            public void onCacheReturn(String s, Map<String, Object> map) {
            }
        }, SharePerferncesUtil.getInstance().getToken(), datas.get(position).getCustomerId());
    }


    /**
     * Keeps the views of one row, stored as the row's tag.
     */
    static class ViewHolder {
        TextView nicknameText;
        TextView companyText;
        TextView statusText;
        TextView addBut;
        ImageView headImage;
    }

}

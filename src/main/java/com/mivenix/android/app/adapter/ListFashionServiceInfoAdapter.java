/*
 * Shows a consultant's service offers, one row each with a name, a booking count, an online or
 * offline label, a price per session, the hours and a description. Each row's "wo yao yue" text
 * gets a click listener that opens the item's URL in WebActivity when the URL is not empty. Rows
 * are recycled through a view holder kept in the tag, and the item's values are written into the
 * holder's views on each bind.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.WebActivity;
import com.mivenix.android.app.beans.gson.FashionConsultantServiceInfo;
import com.mivenix.android.app.utils.LogUtils;

import java.util.List;

public class ListFashionServiceInfoAdapter extends BaseAdapter {
    private Context mContext;
    private List<FashionConsultantServiceInfo> mFashionServiceList;

    public ListFashionServiceInfoAdapter(Context context, List<FashionConsultantServiceInfo> mFashionServiceList) {
        this.mContext = context;
        this.mFashionServiceList = mFashionServiceList;
    }

    @Override
    public int getCount() {
        return mFashionServiceList.size();
    }

    /**
     * getItem returns null and getItemId returns 0 for every position, so row data is read
     * straight from the list inside getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_fashion_service_info, null);
            mViewHolder.fashion_service_type = (TextView) convertView.findViewById(R.id.fashion_service_type);
            mViewHolder.fashion_service_number = (TextView) convertView.findViewById(R.id.fashion_service_number);
            mViewHolder.fahsion_service_wo_yao_yue = (TextView) convertView.findViewById(R.id.fahsion_service_wo_yao_yue);
            mViewHolder.fashion_service_is_online_service = (TextView) convertView.findViewById(R.id.fashion_service_is_online_service);
            mViewHolder.fashion_service_price = (TextView) convertView.findViewById(R.id.fashion_service_price);
            mViewHolder.fashion_service_price_time = (TextView) convertView.findViewById(R.id.fashion_service_price_time);
            mViewHolder.fashion_service_desc = (TextView) convertView.findViewById(R.id.fashion_service_desc);
            mViewHolder.adapter_line = (TextView) convertView.findViewById(R.id.adapter_line);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mViewHolder.fashion_service_type.setText(mFashionServiceList.get(position).getGoods_name());
        mViewHolder.fashion_service_number.setText(mFashionServiceList.get(position).getNum() + "人约过");
        // The listener is replaced on each bind and captures the final position, so a recycled row
        // opens the URL of the item it shows now.
        mViewHolder.fahsion_service_wo_yao_yue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read when the view is tapped, not when it is bound, so it reflects
                // the list's contents at tap time.
                String mUrl = mFashionServiceList.get(position).getUrl();
                LogUtils.w("url:" + mUrl);
                if (!TextUtils.isEmpty(mUrl)) {
                    WebActivity.openUI(mContext,mUrl);
                }
            }
        });
        // TextUtils.isEmpty treats null and "" alike: either one labels the offer offline, and any
        // other service time labels it online.
        if(TextUtils.isEmpty(mFashionServiceList.get(position).getService_time())){
            mViewHolder.fashion_service_is_online_service.setText("线下服务");
        }else{
            mViewHolder.fashion_service_is_online_service.setText("线上服务");
        }
        // The price and hours are shown with a suffix appended; for example, a service time of "2"
        // is shown as 2小时.
        mViewHolder.fashion_service_price.setText(mFashionServiceList.get(position).getService_pricing() + "/次");
        mViewHolder.fashion_service_price_time.setText(mFashionServiceList.get(position).getService_time() + "小时");
        mViewHolder.fashion_service_desc.setText(mFashionServiceList.get(position).getDescription());
        // Only position 0 changes the separator's visibility, hiding it on the first row.
        if(position == 0){
            mViewHolder.adapter_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView fashion_service_type, fashion_service_number, fahsion_service_wo_yao_yue, fashion_service_is_online_service, fashion_service_price, fashion_service_price_time, fashion_service_desc,adapter_line;
    }
}

/*
 * Binds ConsultantCount entries to item views with a round head image, a nickname and a count, and
 * reports item taps to the listener given at construction. The constructor derives the item width
 * and the square head size from the window width. onCreateViewHolder applies the item width, and
 * the ViewHolder constructor reads the head size from the static imgViewW, so the adapter must
 * exist before any holder is built.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.ConsultantCount;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.List;

public class ConsultantAdapter extends RecyclerView.Adapter<ConsultantAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<ConsultantCount> consultantCountsList;
    private OnRecyclerViewItemClickListener itemClickListener;

    private int rootViewW = 0;
    /**
     * Static, so every ViewHolder reads the value set by the most recently constructed adapter.
     */
    public static int imgViewW = 0;

    public ConsultantAdapter(Context context, List<ConsultantCount> consultList, OnRecyclerViewItemClickListener itemClickListener) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        consultantCountsList = consultList;
        this.itemClickListener = itemClickListener;

        // Fits six items across the window minus 10dp. Example: with a 1080px window and 10dp
        // equal to 30px, rootViewW is (1080 - 30) / 6 = 175 and imgViewW is 175 - 30 = 145.
        rootViewW = (WindowUtils.getWindowWidth(context) - WindowUtils.dip2px(context, 10)) / 6;
        imgViewW = rootViewW - WindowUtils.dip2px(context, 10);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.cons_item, parent, false);
        // Overrides the inflated layout width so that each item takes one sixth of the usable
        // width.
        view.getLayoutParams().width = rootViewW;
        ViewHolder viewHolder = new ViewHolder(view, itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConsultantCount consultantCount = consultantCountsList.get(position);
        GlideImgLoadController.loadCircleFromUrl(context, consultantCount.getHeadPicUrl(),
                holder.userHead, R.drawable.ic_default_head_pic, false);
        holder.userName.setText(consultantCount.getNickName());
        holder.userCount.setText(consultantCount.getNum());
    }

    @Override
    public int getItemCount() {
        return consultantCountsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userHead;
        TextView userName;
        TextView userCount;

        public ViewHolder(final View view, final OnRecyclerViewItemClickListener itemClickListener) {
            super(view);
            userHead = (ImageView) view.findViewById(R.id.user_head);

            userHead.getLayoutParams().width = imgViewW;
            userHead.getLayoutParams().height = imgViewW;
            userName = (TextView) view.findViewById(R.id.user_name);
            userCount = (TextView) view.findViewById(R.id.user_count);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current position, or
                    // RecyclerView.NO_POSITION if the item is no longer bound to a position.
                    itemClickListener.onItemClickListener(view, getAdapterPosition());
                }
            });
        }
    }
}

/*
 * A RecyclerView adapter over a list of DynamicBean that inflates one cons_item row layout for
 * each holder it creates. The item count is read straight from the list it was given. Because of
 * that, the list must not be null, and any change the caller makes to it shows up only after a
 * notify call.
 */
package com.mivenix.android.app.fashion;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;

import java.util.List;

public class DynamicFashionListAdapter extends RecyclerView.Adapter<DynamicFashionListAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater mInflater;
    private List<DynamicBean> consultantCountsList;

    private OnRecyclerViewItemClickListener itemClickListener;

    public DynamicFashionListAdapter(Context context, List<DynamicBean> consultList, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        // The list is kept by reference, so later edits by the caller change what getItemCount
        // reports.
        this.consultantCountsList = consultList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // but leaves attaching the row to the RecyclerView itself.
        View view = mInflater.inflate(R.layout.cons_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view, itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw NullPointerException.
        return consultantCountsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view, OnRecyclerViewItemClickListener itemClickListener) {
            super(view);
        }

    }

    public enum ITEM_TYPE {
        ITEM1,
        ITEM2,
        ITEM3,
        ITEM4,
        ITEM5,
        ITEM6
    }
}

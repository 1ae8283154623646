/*
 * Lists the strings of a fixed menu array as single-text rows in a RecyclerView and reports taps
 * to the listener supplied at construction. Each holder installs its click handler once, when it
 * is created, and onBindViewHolder only sets the text.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.interf.OnRecyclerViewItemClickListener;

public class PopWindowAdapter extends RecyclerView.Adapter<PopWindowAdapter.ViewHolder> {

    private LayoutInflater mInflater;

    private String[] menuItem;

    private OnRecyclerViewItemClickListener itemClickListener;

    public PopWindowAdapter(Context context, String[] itemList, OnRecyclerViewItemClickListener onRecyclerViewItemClickListener) {
        mInflater = LayoutInflater.from(context);
        menuItem = itemList;
        itemClickListener = onRecyclerViewItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so it gets the parent's layout params, but not attached,
        // because RecyclerView attaches the view itself.
        View view = mInflater.inflate(R.layout.single_text_item, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view, itemClickListener);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemName.setText(menuItem[position]);
    }

    @Override
    public int getItemCount() {
        return menuItem.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView itemName;

        /**
         * The listener must be non-null, since a tap calls it without any check.
         */
        public ViewHolder(final View view, final OnRecyclerViewItemClickListener itemClickListener) {
            super(view);

            itemName = (TextView) view.findViewById(R.id.menu_items);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it follows moves after binding.
                    // RecyclerView returns NO_POSITION (-1) if the item is gone but the layout has
                    // not yet been updated.
                    itemClickListener.onItemClickListener(view, ViewHolder.this
                            .getAdapterPosition());
                }
            });
        }

    }

}

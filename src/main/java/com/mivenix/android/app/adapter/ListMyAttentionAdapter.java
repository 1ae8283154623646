/*
 * Shows the users the current user follows, each row with a circular avatar and nickname, and
 * opens PersionPage for that user when the row is tapped. The list passed in is held by reference.
 * refresh, delectItem and the addItem overloads change or replace it, then call
 * notifyDataSetChanged so the list redraws. Child views are cached in a ViewHolder stored as the
 * view's tag.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

public class ListMyAttentionAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Customer> list;
	private Context context;

	public ListMyAttentionAdapter(Context context, List<Customer> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public void refresh(List<Customer> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/**
	 * Replaces the entry at position in place; position must be within the current list size.
	 */
	public void refresh(int position, Customer customer) {
		this.list.set(position, customer);
		notifyDataSetChanged();
	}

	public void delectItem(int position) {
		list.remove(position);
		notifyDataSetChanged();
	}

	public void addItem(List<Customer> addList) {
		list.addAll(addList);
		notifyDataSetChanged();
	}

	/**
	 * Inserts the whole batch starting at position and shifts later entries back; for example,
	 * inserting two items at 0 moves the old first entry to index 2.
	 */
	public void addItem(int position, List<Customer> addList) {
		list.addAll(position, addList);
		notifyDataSetChanged();
	}

	public void addItem(int position, Customer addList) {
		list.add(position, addList);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.item_myatt_lv, null);
			holder = new ViewHolder();
			holder.nvDraweeView = (ImageView) convertView
					.findViewById(R.id.item_list_invite_nv);
			holder.tv = (TextView) convertView
					.findViewById(R.id.item_list_invite_tv);
			holder.outterView = convertView.findViewById(R.id.outter_layout);
			convertView.setTag(holder);
		}
		final Customer userInfo = list.get(position);
		GlideImgLoadController.loadCircleFromUrl(context,
				userInfo.getHeadPic(), holder.nvDraweeView,
				R.drawable.ic_default_head_pic, false);
		holder.tv.setText(userInfo.getNickname());
		// A new listener is set on every bind so that a recycled row opens the user now shown in
		// it, not the one it was created for.
		holder.outterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toPersonPage(userInfo.getCustomeredId());
			}
		});

		return convertView;
	}

	/**
	 * Sends the row's id in the "UserId" extra and starts PersionPage from the context given to
	 * the constructor.
	 */
	private void toPersonPage(String userId) {
		Intent in = new Intent(context, PersionPage.class);
		in.putExtra("UserId", userId);
		context.startActivity(in);
	}

	static class ViewHolder {
		ImageView nvDraweeView;
		TextView tv;
		View outterView;
	}
}

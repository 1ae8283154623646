/*
 * Shows the current user's followers, each row with a circular avatar and nickname that opens
 * PersionPage for that follower when tapped. The list passed in is held by reference and changed
 * in place by refresh, delectItem and the addItem overloads, each followed by
 * notifyDataSetChanged. getId lets callers read the customer id at a position. Child views are
 * cached in a ViewHolder stored as the view's tag.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.List;

public class ListMyFansAdapter extends BaseAdapter {
	private Context context;
	private List<Customer> list;
	private UserInfo userInfo;

	public ListMyFansAdapter(Context context, List<Customer> list,
			UserInfo userInfo) {
		this.context = context;
		this.list = list;
		this.userInfo = userInfo;
	}

	public void refresh(List<Customer> list) {
		this.list = list;
		notifyDataSetChanged();
	}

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

	public void addItem(int position, List<Customer> addList) {
		list.addAll(position, addList);
		notifyDataSetChanged();
	}

	public void addItem(int position, Customer addList) {
		list.add(position, addList);
		notifyDataSetChanged();
	}

	/**
	 * Reads from the current list, so po must be within its size.
	 */
	public String getId(int po) {
		return list.get(po).getCustomerId();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed and the view is returned as it stands, so one bad
		// item does not stop the list from drawing. The row may then still show content left over
		// from recycling.
		try {
			final Customer customer = list.get(position);
			ViewHolder hoder;
			if (convertView != null) {
				hoder = (ViewHolder) convertView.getTag();
			} else {
				convertView = View.inflate(context, R.layout.item_list_fans,
						null);
				hoder = new ViewHolder();
				hoder.nvDraweeView = (ImageView) convertView
						.findViewById(R.id.item_list_invite_nv);
				hoder.tv = (TextView) convertView
						.findViewById(R.id.item_list_invite_tv);
				hoder.outterView = convertView.findViewById(R.id.outter_layout);
				convertView.setTag(hoder);
			}
			// Reset on each bind so a recycled row opens the follower now displayed.
			hoder.outterView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toPersonPage(customer.getCustomerId());
				}
			});
			
			GlideImgLoadController.loadCircleFromUrl(context,
					customer.getHeadPic(), hoder.nvDraweeView,
					R.drawable.ic_default_head_pic, false);
			hoder.tv.setText(customer.getNickname());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Passes the follower's customer id in the "UserId" extra and starts PersionPage from the
	 * constructor's context.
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

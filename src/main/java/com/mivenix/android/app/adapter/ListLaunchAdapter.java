/*
 * Supplies rows for a list of Customer search results on the start-chat screen, using the list
 * given to the constructor as is. Each row is inflated once, its child views are cached in a
 * ViewHolder stored as the view's tag, and getView fills them with the avatar, nickname, gender
 * icon and constellation.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.StringUtils;

import java.util.List;

/**
 * 发起聊天界面ListViewAdapter
 */
public class ListLaunchAdapter extends BaseAdapter {

	/**
	 * Never null-checked, so the constructor must receive a non-null list.
	 */
	private List<Customer> customers;
	private Context context;
	
	public ListLaunchAdapter(Context context, List<Customer> customers) {
		this.context = context;
		this.customers = customers;
	}

	@Override
	public int getCount() {
		return customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A fresh view gets its holder built and tagged; a recycled one reuses the tag, which is
		// why every field below is reset on each bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_launch_search_result, null);
			vh = new ViewHolder();
			vh.headImg = (ImageView) convertView.findViewById(R.id.item_launch_search_result_image);
			vh.nameText = (TextView) convertView.findViewById(R.id.item_launch_search_result_text_name);
			vh.sexImg = (ImageView) convertView.findViewById(R.id.item_launch_search_result_image_sex);
			vh.authenticationImg = (ImageView) convertView.findViewById(R.id.item_launch_search_result_image_authentication);
			vh.constellationText = (TextView) convertView.findViewById(R.id.item_launch_search_result_text_constellation);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		GlideImgLoadController.loadCircleFromUrl(context, customers.get(position).getHeadPic(), vh.headImg, R.drawable.ic_default_head_pic, false);
		
		vh.nameText.setText(customers.get(position).getNickname());
		// The boy icon is used only when the gender equals the literal male string; any other
		// value, including an empty one, shows the girl icon.
		if (customers.get(position).getGender().equals("男")) {
			vh.sexImg.setImageResource(R.drawable.boy);
		} else {
			vh.sexImg.setImageResource(R.drawable.girl);
		}
		
		// INVISIBLE rather than GONE keeps the text's space, so rows with and without a
		// constellation keep the same layout; VISIBLE is set again because a recycled row may have
		// been hidden.
		if (StringUtils.isEmpty(customers.get(position).getConstellation())) {
			vh.constellationText.setVisibility(View.INVISIBLE);
		} else {
			vh.constellationText.setVisibility(View.VISIBLE);
			vh.constellationText.setText(customers.get(position).getConstellation());
		}
		return convertView;
	}
	
	static class ViewHolder {
		ImageView headImg;
		TextView nameText;
		ImageView sexImg;
		ImageView authenticationImg;
		TextView constellationText;
	}
}

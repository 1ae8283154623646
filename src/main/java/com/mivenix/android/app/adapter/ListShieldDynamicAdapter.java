/*
 * Lists customers with an avatar, a nickname and a delete button, and each bind gives the row
 * fresh btnListener objects tied to its position. Tapping the avatar opens that customer's page
 * through UIHelper. Tapping delete sends deleteShieldDynamicList with the user's token and the
 * customer id, then at once removes the row from the list and redraws. The same listener object
 * receives the server reply and shows a success toast when ResultUtil.disposeResult accepts it.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.ResultUtil;

import java.util.List;
import java.util.Map;

public class ListShieldDynamicAdapter extends BaseAdapter{
	private Context context;
	private UserInfo userInfo;
	private List<Customer> list;

	public ListShieldDynamicAdapter(Context context, List<Customer> list,UserInfo userInfo) {
		this.context = context;
		this.list = list;
		this.userInfo=userInfo;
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
		ViewHoder hoder;
		if (convertView != null) {
			hoder = (ViewHoder) convertView.getTag();
		} else {
			convertView= View.inflate(context, R.layout.item_blacklist, null);
			hoder=new ViewHoder();
			hoder.nickName=(TextView) convertView.findViewById(R.id.tv_itemmessage_nickname);
			hoder.headView=(ImageView) convertView.findViewById(R.id.iv_item_message_head);
			hoder.delete=(ImageButton) convertView.findViewById(R.id.tv_itemmessage_number);
			convertView.setTag(hoder);
		}
		Customer customer=list.get(position);
		hoder.nickName.setText(customer.getNickname());
		GlideImgLoadController.loadCircleFromUrl(context, customer.getHeadPic(), hoder.headView,R.drawable.ic_default_head_pic,false);
		// New listeners are made on every bind, so a recycled row's buttons point at its current
		// position rather than the one it was first built for.
		hoder.headView.setOnClickListener(new btnListener(position));
		hoder.delete.setOnClickListener(new btnListener(position));
		return convertView;
	}
	private class ViewHoder {
		private TextView nickName;
		private ImageView headView;
		private ImageButton delete;
	}
	
	private class btnListener implements View.OnClickListener,OnDataReturnListener{
		/**
		 * The position is captured at bind time and matches the list only until the list changes.
		 * For that reason a removal is followed by notifyDataSetChanged, which rebinds the rows
		 * with fresh positions.
		 */
		int id;
		
		
		public btnListener(int position) {
			super();
			this.id = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_item_message_head:
				UIHelper.ShowPersionPage(context, list.get(id).getCustomerId());
				break;
			case R.id.tv_itemmessage_number:
				DC.getInstance().deleteShieldDynamicList(this, userInfo.getToken(),list.get(id).getCustomerId());
				// The row is removed right after the request is issued, not in onDataReturn, so
				// the list shrinks whatever the server later answers.
				list.remove(id);
				notifyDataSetChanged();
				break;
			}
		}

		@Override
		public void onDataReturn(String id, Map<String, Object> result) {
			if(ResultUtil.disposeResult(context, result)){
				// A duration of 0 is Toast.LENGTH_SHORT. No toast appears when disposeResult
				// rejects the result.
				Toast.makeText(context, "删除成功", 0).show();
			}
		}

		/**
		 * Cached results are ignored for this request.
		 */
		@Override
		public void onCacheReturn(String id, Map<String, Object> result) {

		}
		
	}
}

/*
 * Lists blocked users, each with a nickname, a round head image and a remove button, and opens a
 * user's page when the head is tapped. Removing runs an AsyncTask that posts the logged-in user's
 * token and the target's user id. On a "200" status it shows the server's message, drops the row
 * from the shared list and redraws. When the last row goes it calls BlackListActivity to hide its
 * empty view, so the context must be that activity at that point.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.BlackListActivity;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ListBlacklistAdapter extends BaseAdapter {
	private Context context;
	private List<UserInfo> list;
	/**
	 * The logged-in user whose token goes with each removal request; it is separate from the
	 * per-row UserInfo read in getView.
	 */
	private UserInfo userInfo;

	public ListBlacklistAdapter(Context context, List<UserInfo> list, UserInfo info) {
		this.context = context;
		this.list = list;
		this.userInfo = info;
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
		ViewHoder hoder;
		// A recycled row already carries its holder in the tag, so the findViewById lookups run
		// only once per inflated row.
		if (convertView != null) {
			hoder = (ViewHoder) convertView.getTag();
		} else {
			convertView = View.inflate(context, R.layout.item_blacklist, null);
			hoder = new ViewHoder();
			hoder.nickName = (TextView) convertView.findViewById(R.id.tv_itemmessage_nickname);
			hoder.headView = (ImageView) convertView.findViewById(R.id.iv_item_message_head);
			hoder.delete = (ImageButton) convertView.findViewById(R.id.tv_itemmessage_number);
			convertView.setTag(hoder);
		}
		UserInfo userInfo = list.get(position);
		hoder.nickName.setText(userInfo.getNickName());
		GlideImgLoadController.loadCircleFromUrl(context,userInfo.getHead(),hoder.headView,R.drawable.ic_default_head_pic,false);
		// A new listener is built on each bind and captures the current position, because a
		// recycled row may now show a different user.
		hoder.headView.setOnClickListener(new btnListener(position));
		hoder.delete.setOnClickListener(new btnListener(position));
		return convertView;
	}

	static class ViewHoder {
		TextView nickName;
		ImageView headView;
		ImageButton delete;
	}

	private class btnListener implements View.OnClickListener {
		/**
		 * The row index at bind time, used both to pick the user id and to remove the row later.
		 */
		int id;

		public btnListener(int id) {
			this.id = id;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both the head and the remove button and tells them apart
			// by the clicked view's id.
			switch (v.getId()) {
			case R.id.iv_item_message_head:
				UIHelper.ShowPersionPage(context, list.get(id).getUserId());
				break;
			case R.id.tv_itemmessage_number:
				new removeBlackList(id).execute(list.get(id).getUserId());
				break;

			default:
				break;
			}

		}

	}

	private class removeBlackList extends AsyncTask<String, Integer, BaseBean> {
		/**
		 * Index of the row to remove once the server confirms; it is the index the row had when it
		 * was bound.
		 */
		private int id;
		public removeBlackList(int i ) {
			this.id=i;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			UIHelper.showLoading("删除中...");
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, String> map2=new HashMap<String,String>();
			map2.put("token", userInfo.getToken());
			map2.put("customered_id", params[0]);
			map.put("params", new JSONObject(map2));
			BaseBean bean=null;
			try {
				 bean= DataLoadHelper.removeBlackList(map);
			} catch (AppException e) {
				e.printStackTrace();
			}
			return bean;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			// The loading dialog closes whether or not the call succeeded. A null result, or any
			// status other than "200", leaves the list as it was.
			UIHelper.clseLoding();
			super.onPostExecute(result);
			if (result!=null) {
				if (result.getStatus().equals("200")) {
					//删除
					UIHelper.TostMessage(result.getDesc());
					list.remove(id);
					// When the removal leaves zero rows, the host is cast to BlackListActivity and
					// told to hide its empty view.
					if (list.size()==0) {
						((BlackListActivity) context).hideEmptyView();
					}
					notifyDataSetChanged();
				}
			}
		}

		
	}

}

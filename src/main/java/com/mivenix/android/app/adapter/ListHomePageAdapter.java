/*
 * Binds home-feed posts to HomePageItem widgets and handles requests to delete them. Each bind
 * stamps the post with its position and registers this adapter as the item's delete listener.
 * onDelete records the position and asks for confirmation; on confirm it calls DC.deleteFeed with
 * the stored token and shows a wait dialog. onDataReturn closes the dialog and, when
 * ResultUtil.disposeResult reports success, removes the post at the recorded position. The lock
 * flag is passed to each item on bind, and unlock redraws the list so every item gets the cleared
 * flag.
 */
package com.mivenix.android.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.HomePageItem;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.List;
import java.util.Map;

/**
 * 首页的Listview适配器
 * 
 */
public class ListHomePageAdapter extends BaseAdapter implements HomePageItem.OnClickDeleteLinester,
		OnDataReturnListener {
	private Context context;
	private List<DynamicBean> list;
	private LayoutInflater inflater;
	/**
	 * Position of the post awaiting deletion, written by onDelete and read by onDataReturn; only
	 * one pending delete is tracked at a time.
	 */
	private int position;
	private WaitDialog waitDialog;

	public ListHomePageAdapter(Context context, List<DynamicBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.waitDialog = new WaitDialog(context);
	}

	public void refresh(List<DynamicBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void refresh(int p, DynamicBean dynamicBean) {
		this.list.set(p, dynamicBean);
		notifyDataSetChanged();
	}

	/**
	 * Returns the server id of the post at a position without handing out the bean itself.
	 */
	public String getId(int position) {
		return list.get(position).getDynamicId();
	}

	public void delectItem(int p) {
		this.list.remove(p);
		notifyDataSetChanged();
	}

	public void addItem(List<DynamicBean> addList) {
		this.list.addAll(addList);
		notifyDataSetChanged();
	}

	public void addItem(int p, List<DynamicBean> addList) {
		this.list.addAll(p, addList);
		notifyDataSetChanged();
	}

	public void addItem(int p, DynamicBean addList) {
		this.list.add(p, addList);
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

	@SuppressLint("HandlerLeak")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding is printed, and the row is returned as it stands at that
		// point.
		try {
			DynamicBean dBean = list.get(position);
			ViewHolder hoder;
			if (convertView != null) {
				hoder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.homeitem, null);
				hoder = new ViewHolder();
				hoder.homePageItem = (HomePageItem) convertView
						.findViewById(R.id.homeitem);
				convertView.setTag(hoder);
			}
			// Writes the list index into the bean itself, so the bean's stored position matches
			// this row until the list shifts.
			dBean.setPostion(position);
			hoder.homePageItem.setDynamic(dBean, loadImageLock);
			// The adapter registers itself with the current position, which comes back as
			// onDelete's position argument.
			hoder.homePageItem.setOnClickDeleteLinester(ListHomePageAdapter.this, position);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	static class ViewHolder {
		HomePageItem homePageItem;
	}

	/**
	 * Set by lock and read on each bind; unlock clears it and redraws only if it was set.
	 */
	private Boolean loadImageLock = false;

	public void lock() {
		loadImageLock = true;
	}

	public void unlock() {
		if (loadImageLock) {
			loadImageLock = false;
			this.notifyDataSetChanged();
		}
	}

	@Override
	public void onDelete(View v, final int position) {
		this.position=position;
		UIHelper.showDialog("","确定要删除此条动态吗?" , new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Uses the position captured as onDelete's parameter; the post leaves the list
				// later, in onDataReturn.
				DC.getInstance().deleteFeed(ListHomePageAdapter.this, SharePerferncesUtil.getInstance().getToken(), list.get(position).getDynamicId());
				waitDialog.showWaittingDialog("正在删除……");
			}
		}, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		waitDialog.dismissWaittingDialog();
		// Only a success from disposeResult removes the post; on failure the row stays and only
		// the dialog closes.
		if (ResultUtil.disposeResult(context, result)) {
			Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			list.remove(position);
			notifyDataSetChanged();
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		
		
	}

}

/*
 * Lists interest options whose selected flag is stored in each InterestOptionsBean rather than in
 * the adapter. updateViewSelectedState flips one flag and redraws, and getView styles each row
 * from that flag. getSelectedItemIndex and getSelectedItemName serialize the current selection for
 * submission.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.InterestOptionsBean;

import java.util.List;

public class InterestOptionsAdapter extends BaseAdapter {
	private List<InterestOptionsBean> interestList;
	private Context mContex;

	/***
	 * 自定义Adapter
	 * 
	 * @param interestOptions
	 * @param mContext
	 */
	public InterestOptionsAdapter(List<InterestOptionsBean> interestOptions,
			Context mContext) {
		interestList = interestOptions;
		mContex = mContext;
	}

	@Override
	public int getCount() {
		return interestList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns null and getItemId returns 0, so callers must index interestList by
		// position themselves.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No view holder is used; the TextView is looked up again on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContex, R.layout.item_interest_options, null);
		}

		TextView mTextView = (TextView) convertView
				.findViewById(R.id.tv_interest_options_name);
		mTextView.setText(interestList.get(position).getInterestName());
		// Selected rows use the gray color resource with the clicked background; unselected rows
		// use Color.GRAY with the plain background.
		if (interestList.get(position).isSelected()) {
			mTextView.setTextColor(mContex.getResources().getColor(R.color.gray));
			mTextView
					.setBackgroundResource(R.drawable.btn_choice_click);
		} else {
			mTextView.setTextColor(Color.GRAY);
			mTextView
					.setBackgroundResource(R.drawable.btn_choice);
		}

		return convertView;

	}

	/***
	 * 内部类，封装状态
	 */
	private class SelectedState {
		private boolean isSelected;
	}

	/**
	 * 用来更新view选中状态的方法
	 * 
	 * @param postion
	 */
	public void updateViewSelectedState(int postion) {
		// Toggles the flag in place; a position outside the list throws.
		interestList.get(postion).setSelected(!interestList.get(postion).isSelected());
		notifyDataSetChanged();
	}

	/***
	 * 获得选中item的索引，用来提交数据
	 * 
	 * @return 选中item的索引
	 */
	public String getSelectedItemIndex() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < interestList.size(); i++) {
			if (interestList.get(i).isSelected()) {
				// Indexes are one-based. For example, rows 0 and 2 selected give "1,3," and the
				// trailing comma is then trimmed.
				sb.append((i + 1) + ",");
			}
		}
		String selectedItems = sb.toString() + "";
		if (selectedItems.endsWith(",")) {
			return selectedItems.substring(0, selectedItems.length() - 1);
		}
		// Returns null, not an empty string, when nothing is selected.
		return null;
	}
	
	/***
	 * 获得选中item的名称
	 * 
	 * @return 选中item的名称，以空格分隔
	 */
	public String getSelectedItemName() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < interestList.size(); i++) {
			if (interestList.get(i).isSelected()) {
				// Names are joined with single spaces, and one trailing space is trimmed; with no
				// selection the method returns null.
				sb.append(interestList.get(i).getInterestName()+" ");
			}
		}
		String selectedItems = sb.toString() + "";
		if (selectedItems.endsWith(" ")) {
			return selectedItems.substring(0, selectedItems.length() - 1);
		}
		return null;
	}

}

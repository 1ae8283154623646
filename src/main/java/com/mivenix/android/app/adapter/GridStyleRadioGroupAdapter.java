/*
 * Supplies a grid with a fixed set of 26 Chinese style and topic labels, each shown in a RedRadio
 * widget. The adapter holds no selection state.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.RedRadio;

public class GridStyleRadioGroupAdapter extends BaseAdapter {
	/**
	 * The order of this array defines the positions used by getItem and getItemId.
	 */
	private String[] styles = new String[] {"服饰搭配", "珠宝饰品", "家居装饰", "名人明星", "运动健身",
			"电子游戏", "星座血型", "美妆", "美食", "购物", "品牌", "护肤", "女装", "男装", "童装", "摄影",
			"街拍", "汽车", "交友", "校园", "动漫", "萌宠", "音乐", "影视", "阅读", "旅游" };
	private Context context;



	public GridStyleRadioGroupAdapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		return styles.length;
	}

	@Override
	public Object getItem(int position) {
		return styles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.item_grid_style_radio, null);
			viewHolder.redRadio = (RedRadio) convertView
					.findViewById(R.id.item_grid_style_red_radio);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Only the label is rebound here; any other state of a recycled RedRadio is left as the
		// widget holds it.
		viewHolder.redRadio.setText(styles[position]);

		return convertView;

	}

	static class ViewHolder {
		RedRadio redRadio;
	}

}

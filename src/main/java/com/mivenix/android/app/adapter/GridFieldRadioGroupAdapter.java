/*
 * A grid of SkilledRadio options, one per label, of which at most three may be chosen. Every bound
 * radio reports clicks to this adapter, which keeps the chosen labels in selects in click order.
 * getSelectItem hands out that live list.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.SkilledRadio;

import java.util.ArrayList;
import java.util.List;

public class GridFieldRadioGroupAdapter extends BaseAdapter
		implements View.OnClickListener {

	private Context context;
	private List<String> fields;

	/**
	 * 选择项
	 */
	private List<String> selects;

	public GridFieldRadioGroupAdapter(Context context, List<String> fields) {
		this.context = context;
		this.fields = fields;
		this.selects = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		return fields.size();
	}

	@Override
	public Object getItem(int position) {
		return fields.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_grid_field_radio, null);

			viewHolder.checkBox = (SkilledRadio) convertView.findViewById(R.id.item_grid_field_check);

			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder)convertView.getTag();
		viewHolder.checkBox.setClickListener(this);
		viewHolder.checkBox.setText(fields.get(position));
		return convertView;
	}

	@Override
	public void onClick(View v) {
		SkilledRadio checkBox = (SkilledRadio) v;
		if (checkBox.isSelect())
		{
			// A fourth pick is undone on the radio itself, so selects never holds more than three
			// labels.
			if (selects.size() >= 3)
			{
				checkBox.setSelect(false);
			}
			else
			{
				selects.add(checkBox.getText() + "");
			}
		}
		else
		{
			// Selections are keyed by label text, so two equal labels share one entry and removal
			// drops the first match.
			selects.remove(checkBox.getText() + "");
		}
	}

	static class ViewHolder
	{
		SkilledRadio checkBox;
	}

	/**
	 * 返回已选择的项
	 * @return
	 */
	public List<String> getSelectItem()
	{
		// The live list is returned, so changes made by the caller also affect the three-item
		// limit here.
		return selects;
	}
}

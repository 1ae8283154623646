/*
 * A grid of six fixed name labels, each with a round toggle button. The toggle state lives only in
 * the button's tag as a Boolean, which onClick flips and shows through the background drawable.
 * The adapter keeps no list of chosen entries.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.widget.CircleImageView;

public class GridPersonalRadioGroupAdapter extends BaseAdapter
		implements View.OnClickListener {

	private Context context;
	private String[] personals;

	public GridPersonalRadioGroupAdapter(Context context) {
		this.context = context;
		// Six identical labels, so getCount always reports 6.
		this.personals = new String[] {"范冰冰","范冰冰","范冰冰","范冰冰","范冰冰","范冰冰"};
	}

	@Override
	public int getCount() {
		return personals.length;
	}

	@Override
	public Object getItem(int position) {
		return personals[position];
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
			convertView = View.inflate(context, R.layout.item_grid_style_personal, null);

			viewHolder.nameText = (TextView) convertView.findViewById(R.id.item_grid_style_personal_name);
			viewHolder.selectedButton = (ImageButton) convertView.findViewById(R.id.item_grid_style_personal_selected);

			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder)convertView.getTag();
		viewHolder.nameText.setText(personals[position]);
		viewHolder.selectedButton.setOnClickListener(this);
		// Each bind sets the tag back to false, so the next click on this button always selects
		// it.
		viewHolder.selectedButton.setTag(false);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// Requires the Boolean tag set in getView: false becomes true with circle_select, and true
		// becomes false with circle_unselect.
		boolean oriTag = (Boolean)v.getTag();
		if (oriTag == false)
			oriTag = true;
		else
			oriTag = false;
		if (oriTag == true)
			v.setBackgroundResource(R.drawable.circle_select);
		else
			v.setBackgroundResource(R.drawable.circle_unselect);
		v.setTag(oriTag);
	}

	static class ViewHolder
	{
		CircleImageView headImage;
		TextView nameText;
		ImageButton selectedButton;
	}

}

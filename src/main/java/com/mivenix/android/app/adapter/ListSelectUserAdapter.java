/*
 * Shows users with an avatar, a nickname and a checkbox, and remembers which rows are ticked so
 * getSelectUsers can return their user ids. The adapter is itself the checkbox listener. getView
 * tags each checkbox with its row position, and onCheckedChanged reads that tag to add the
 * position to the state map or drop it.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.utils.GlideImgLoadController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListSelectUserAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{
	private Context context;
	private List<UserInfo>users;
	/**
	 * Holds only ticked positions. A position is either present with value true or absent, never
	 * stored as false, so presence alone means checked.
	 */
	Map<Integer,Boolean>state;

	public ListSelectUserAdapter(Context context,List<UserInfo>users) {
		super();
		this.context = context;
		this.users = users;
		state=new HashMap<Integer, Boolean>();
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
        if (convertView == null) {
        	convertView = View.inflate(context, R.layout.item_select_user, null);
            vh = new ViewHolder();
            vh.headImage=(ImageView) convertView.findViewById(R.id.item_select_user_image_head);
            vh.nameText=(TextView) convertView.findViewById(R.id.item_select_user_text_name);
            vh.checkBox=  (CheckBox) convertView.findViewById(R.id.item_select_user_check);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.nameText.setText(users.get(position).getNickName());
        GlideImgLoadController.loadCircleFromUrl(context, users.get(position).getHead(), vh.headImage,R.drawable.ic_default_head_pic,false);
        // The tag and listener are set before setChecked because setChecked may fire
        // onCheckedChanged, which reads the tag. With the tag already updated, a recycled checkbox
        // records against its new position.
        vh.checkBox.setTag(position);
        vh.checkBox.setOnCheckedChangeListener(this);
        // Restores the tick from the map, since a recycled row would otherwise keep the previous
        // row's checkbox state.
        vh.checkBox.setChecked(state.get(position)!=null);
		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		CheckBox checkBox=(CheckBox) buttonView;
		int position=(Integer) checkBox.getTag();
		if (isChecked) {
			state.put(position,true);
		}else {
			state.remove(position);
		}
	}
	static class ViewHolder{
		ImageView headImage;
		TextView nameText;
		CheckBox checkBox;
	}
	/**
	 * Maps each ticked position back to a user id. The order follows HashMap iteration, not row
	 * order, and with no ticks the result is an empty list.
	 */
	public List<String> getSelectUsers(){
		List<String>us=new ArrayList<String>();
		for (Map.Entry<Integer, Boolean> map : state.entrySet()) {
			us.add(users.get(map.getKey()).getUserId());
		}
		return us;
	}
}

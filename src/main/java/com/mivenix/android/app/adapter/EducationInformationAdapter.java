/*
 * Shows a user's education entries as slidable rows with edit and delete buttons, built on
 * SuperAdapter, which supplies context and datas. getView binds the school and entry year and tags
 * both buttons with the row position, and onClick reads that tag. Edit opens the edit screen for
 * that entry's id. Delete sends delEdu with the stored token, removes the row from datas straight
 * away, passes the first remaining school back to the hosting activity, and posts an event once
 * the list is empty.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.EditEducationInformationActivity;
import com.mivenix.android.app.activity.EducationInformationActivity;
import com.mivenix.android.app.beans.EducationInfo;
import com.mivenix.android.app.event.FirstEvent;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.WindowUtils;
import com.mivenix.android.app.widget.SlideMenu;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class EducationInformationAdapter extends SuperAdapter<EducationInfo>
		implements View.OnClickListener, OnDataReturnListener {

	/**
	 * Kept apart from the inherited context so onClick can cast it to
	 * EducationInformationActivity, so the adapter must be built with that activity.
	 */
	private Context mContext;

	public EducationInformationAdapter(Context context, List<EducationInfo> datas) {
		super(context, datas);
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_education_information, null);

			viewHolder.school = (TextView) convertView.findViewById(R.id.item_education_information_school);
			viewHolder.time = (TextView) convertView.findViewById(R.id.item_education_information_time);
			viewHolder.editBut = (Button) convertView.findViewById(R.id.item_education_information_but_edit);
			viewHolder.deleteBut = (Button) convertView.findViewById(R.id.item_education_information_but_delete);

			viewHolder.contentLinear = (LinearLayout) convertView.findViewById(R.id.item_education_information_linear_content);
			// Makes the content part exactly one window wide, for example 1080 px on a 1080 px
			// screen, whatever the row layout itself asks for.
			viewHolder.contentLinear.getLayoutParams().width = WindowUtils.getWindowWidth(context);

			convertView.setTag(viewHolder);
			convertView.setOnClickListener(this);
		}
		else
			viewHolder = (ViewHolder)convertView.getTag();
		viewHolder.school.setText(datas.get(position).getSchool());
        // Only the year of the start time is shown, followed by 级, so a start date in 2015 reads
        // 2015级.
        viewHolder.time.setText(DataUtils.getDateString(datas.get(position).
                getStartSchoolTime(), "yyyy") + "级");
		// Tags are rewritten on every bind because a recycled row may have held another position.
		viewHolder.editBut.setTag(position);
		viewHolder.editBut.setOnClickListener(this);
		viewHolder.deleteBut.setTag(position);
		viewHolder.deleteBut.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.item_education_information_but_edit:
			int pos1 = (Integer)v.getTag();
			EditEducationInformationActivity.goEditEducationInformationActivity(context,datas.get(pos1).getId());
			break;
		case R.id.item_education_information_but_delete:
			if (HttpUtils.isNetworkConnected())
			{
				int pos2 = (Integer)v.getTag();
				DC.getInstance()
						.delEdu(this, SharePerferncesUtil.getInstance().getToken(),
								datas.get(pos2).getId());
				// The entry leaves datas right after the request is sent, without waiting for a
				// reply; later entries shift down one place, which the tags written in getView
				// pick up on the next redraw.
				datas.remove(pos2);

				Intent mIntent = new Intent();
				// The activity result carries the school of the new first entry, or an empty
				// string when none is left.
				if(datas.size()<=0){
					mIntent.putExtra("my_education", "");
				}else{
					mIntent.putExtra("my_education", datas.get(0).getSchool());
				}

				((EducationInformationActivity) mContext).setResult(-1, mIntent);

				// Assumes the button's grandparent is the SlideMenu that wraps the row, otherwise
				// the cast throws; setOriginal is called on it before notifyDataSetChanged rebinds
				// the rows.
				SlideMenu slideMenu = (SlideMenu)v.getParent().getParent();
				slideMenu.setOriginal();
				notifyDataSetChanged();
				if (datas.size() == 0) {
					EventBus.getDefault().post(new FirstEvent("no_edu_info"));
				}
			}
			else
			{
				Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCacheReturn(String param, Map<String, Object> data) {
	}

	@Override
	public void onDataReturn(String param, Map<String, Object> data) {
	}

	static class ViewHolder
	{
		TextView school;//在校
		TextView time;//入学年份
		Button editBut;//编辑
		Button deleteBut;
		LinearLayout contentLinear;
	}
}

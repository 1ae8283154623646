/*
 * Renders a work-history list in which each row carries edit and delete buttons, with SlideMenu as
 * the row's container. Tapping the time text or the edit button opens EditJobInformationActivity
 * with the job's id. Delete sends a delJob request and removes the job locally at once. It then
 * sets an activity result summarizing the first remaining job, resets the row's SlideMenu,
 * refreshes, and posts an EventBus event once the list is empty. Rows come from SuperAdapter's
 * context and datas.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.EditJobInformationActivity;
import com.mivenix.android.app.activity.JobInformationActivity;
import com.mivenix.android.app.beans.Job;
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

public class JobInformationAdapter extends SuperAdapter<Job> implements OnClickListener,OnDataReturnListener {
	/**
	 * Kept for the cast to JobInformationActivity when deleting, so the adapter must be created
	 * with that activity.
	 */
	private Context mContext;
	
	public JobInformationAdapter(Context context, List<Job> list) {
		super(context, list);
		this.mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = View.inflate(context,R.layout.item_job_information, null);
			vh.company = (TextView) convertView.findViewById(R.id.item_job_information_company);
			vh.time = (TextView) convertView.findViewById(R.id.item_job_information_time);
			vh.editBut = (Button) convertView.findViewById(R.id.item_job_information_but_edit);
			vh.deleteBut = (Button) convertView.findViewById(R.id.item_job_information_but_delete);
			vh.position = (TextView) convertView.findViewById(R.id.item_job_information_position);
			vh.content = (LinearLayout) convertView.findViewById(R.id.item_job_information_linear_content);
			// The content area is stretched to the full window width.
			vh.content.getLayoutParams().width = WindowUtils.getWindowWidth(context);
			convertView.setTag(vh);
			convertView.setOnClickListener(this);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.company.setText(""+datas.get(position).getCompany());
		String endTime ;
		// An end time of 0 marks a current job and is shown as "至今". A row therefore reads, for
		// example, "2019-03 至 至今".
		if(datas.get(position).getEndTime()==0L){
			endTime = "至今";
		}else{
			endTime = DataUtils.getDateString(datas.get(position).getEndTime(), "yyyy-MM");
		}
		vh.time.setText(DataUtils.getDateString(datas.get(position).getStartTime(),"yyyy-MM")+" 至 "+endTime);
		vh.position.setText(datas.get(position).getPosition());
		// Positions are stored as tags on every bind, so the buttons of recycled rows point at the
		// row's current item.
		vh.editBut.setTag(position);
		vh.editBut.setOnClickListener(this);
		
		vh.deleteBut.setTag(position);
		vh.deleteBut.setOnClickListener(this);
		
		vh.time.setTag(position);
		vh.time.setOnClickListener(this);
		return convertView;
	}

	static class ViewHolder {
		LinearLayout content;
		TextView  company;
		TextView time;
		Button editBut;
		Button deleteBut;
		TextView position;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_job_information_time:
			EditJobInformationActivity.goEditJobInformationActivity(context,datas.get((Integer) v.getTag()).getId());
			break;
		case R.id.item_job_information_but_edit:
			EditJobInformationActivity.goEditJobInformationActivity(context,datas.get((Integer) v.getTag()).getId());
			break;
		case R.id.item_job_information_but_delete:
			// Without a network connection a toast is shown and nothing is removed.
			if(!HttpUtils.isNetworkConnected()){
				Toast.makeText(context, "网络异常", 0).show();
				return;
			}
			int position = (Integer)v.getTag();
			// The delete request uses this adapter as its listener, but its callbacks do nothing.
			// The local removal below does not wait for the server's reply.
			DC.getInstance().delJob(this, SharePerferncesUtil.getInstance().getToken(), datas.get(position).getId());
			datas.remove(position);
			
			Intent mIntent = new Intent();
			// The "my_work" extra is empty when no jobs remain; otherwise it holds the first job's
			// position and company joined by a comma, like "Engineer,SomeCo".
			if(datas.size()<=0){
				mIntent.putExtra("my_work","");
			}else{
				mIntent.putExtra("my_work", datas.get(0).getPosition()+","+datas.get(0).getCompany());
			}
			((JobInformationActivity)mContext).setResult(-1, mIntent);
			
			// Treats the button's grandparent as the row's SlideMenu and returns it to its
			// original position before the list redraws.
			View view = (View) v.getParent().getParent();
			SlideMenu slideMenu = (SlideMenu) view;
			slideMenu.setOriginal();
			notifyDataSetChanged();
			
			// "no_job_info" is posted only when the last job has been deleted.
			if(datas.size()==0){
				EventBus.getDefault().post(new FirstEvent("no_job_info"));
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Both listener callbacks are empty; delJob results are ignored.
	 */
	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		
	}
}

/*
 * Shows a read-only list of either a person's jobs or their education, chosen by the "type" string
 * extra of the starting intent. initData picks the mode, sets the title and takes the list from
 * the Customer passed under the extra of the same name, then attaches the inner adapter. The
 * adapter reads the shared mList and type fields, so initData must set them before the list asks
 * for rows. Each row is inflated from the layout that matches the mode and filled from one Job or
 * EducationInfo.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.beans.Customer;
import com.mivenix.android.app.beans.EducationInfo;
import com.mivenix.android.app.beans.Job;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.List;

public class JobAndEducationActivity extends BaseActivity {
	
	private ListView mListView;  //工作信息和教育信息
	private TopBar mTopBar;  //标题栏
	/**
	 * Holds Job items in work mode and EducationInfo items in education mode; stays null when the
	 * Customer extra or its list is missing, which the adapter counts as zero rows.
	 */
	private List<?> mList;  //工作信息或者教育信息 
	private String type;  //工作信息或者教育信息
	
	/**
	 * Returned by getViewTypeCount so the ListView keeps separate recycled views for the two
	 * layouts, which WORK and EDUCATION index as 0 and 1, inside the 0..count-1 range the ListView
	 * expects.
	 */
	private static final int TYPE_COUNT=2; //ListView的类型的个数（作用：一个ListView加载多种样式的布局）
	private static final int WORK = 0;    //工作信息在ListView中的标示
	private static final int EDUCATION = 1;  //教育信息在ListView中的标示

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_job_and_education);
		mTopBar =  (TopBar) findViewById(R.id.topbar);
		mTopBar.setVisi(true, false, false, true, false, false);
		mListView = (ListView) findViewById(R.id.activity_job_and_education_list);
	}

	@Override
	protected void initData() {
		
		// getStringExtra returns null when the extra is absent, so the caller must always pass
		// "type"; any value other than "work" or "education" leaves type and mList unset.
		if(getIntent().getStringExtra("type").equals("work")){  //查看的是工作经历
			type = "work";
			mTopBar.setTitle("工作信息");
			
			Customer mCustomer = (Customer) getIntent().getSerializableExtra("work");  //获取工作的数据
			if(mCustomer!=null){
				List<Job> mWork = mCustomer.getWork();  
				if(mWork!=null){
					mList = mWork; //设置填充Listview的数据源
				}
			}
		    
		}else if(getIntent().getStringExtra("type").equals("education")){  //查看的是教育经历
			type = "education";
			mTopBar.setTitle("教育信息");
			
			Customer mCustomer = (Customer) getIntent().getSerializableExtra("education");  //获取教育的数据
			if(mCustomer!=null){
				List<EducationInfo> mEducation = mCustomer.getEducation();
				if(mEducation!=null){
					mList = mEducation;  //设置填充Listview的数据源
				}
			}
			
		}
		
		MyJobAndEducationAdapter mAdapter = new MyJobAndEducationAdapter();  //显示的适配器
		mListView.setAdapter(mAdapter);
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListView = null;
		if (mList != null) {
			mList.clear();
		}
		mList = null;
		type = null;
	}




	/**
	 * 工作信息和教育信息的适配器
	 */
	private class MyJobAndEducationAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mList == null ? 0 : mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Every row on one screen has the same type, decided once by the mode chosen in
			// initData.
			return type.equals("work") ? WORK : EDUCATION;
		}

		@Override
		public int getViewTypeCount() {
			return TYPE_COUNT;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View mView = null;
			int mItemViewType = getItemViewType(position);
			switch (mItemViewType) {
			case WORK:
				// A recycled convertView can be reused as is, because the ListView only hands back
				// views of the type reported by getItemViewType.
				if(convertView==null){
					mView = View.inflate(JobAndEducationActivity.this, R.layout.item_work, null);
				}else{
					mView = convertView;
				}
				
				TextView workCompany = (TextView) mView.findViewById(R.id.item_work_company);  //公司名称
				TextView workPosition = (TextView) mView.findViewById(R.id.item_work_position); //职位
				TextView workTime = (TextView) mView.findViewById(R.id.item_work_time);  //时间
				Job job = (Job) mList.get(position);  //职业信息
				
				workCompany.setText(job.getCompany());
				workPosition.setText(job.getPosition());
				
				String endTime;
				// An end time of 0 marks a job still held, so the row reads as the start month
				// followed by 至 至今 instead of an end month.
				if(job.getEndTime()==0){
					endTime = "至今";
				}else{
					endTime = DataUtils.getDateString(job.getEndTime(),"yyyy-MM");
				}
				workTime.setText(DataUtils.getDateString(job.getStartTime(),"yyyy-MM")+" 至 "+endTime);
				break;
			case EDUCATION:
                if(convertView==null){
					mView = View.inflate(JobAndEducationActivity.this, R.layout.item_education, null);
				}else{
					mView = convertView;
				}
				
				TextView school = (TextView) mView.findViewById(R.id.item_education_school);  //学校
				TextView time = (TextView) mView.findViewById(R.id.item_education_time);  //就读年
				EducationInfo educationInfo = (EducationInfo) mList.get(position);  //教育信息
				
				school.setText(educationInfo.getSchool());
				// Only the year of the start-of-school time is shown, followed by 级.
				time.setText(DataUtils.getDateString(educationInfo.getStartSchoolTime(), "yyyy")+"级");
				
				break;
			default:
				break;
			}
			
			// mView stays null only for a type other than WORK or EDUCATION, which getItemViewType
			// never returns.
			return mView;
		}
		
	}
	
}

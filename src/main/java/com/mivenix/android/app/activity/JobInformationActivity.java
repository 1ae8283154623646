/*
 * Lists the user's jobs with a footer for adding a job and for choosing who may see them. Three
 * footer check boxes act as a radio group: checking one unchecks the other two and sends the
 * matching visibility code through DC, while tapping a footer row only checks its box. The job
 * list is fetched through DC on start, after a successful add and on FirstEvent messages from
 * EventBus, with a wait dialog shown until onDataReturn. Each getUserJob reply replaces the shared
 * jobs list, sorts it, checks the box matching the first job's visibility and sets the activity's
 * result from that job.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.JobInformationAdapter;
import com.mivenix.android.app.beans.Job;
import com.mivenix.android.app.event.FirstEvent;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.SlideMenu;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class JobInformationActivity extends BaseActivity implements OnScrollListener, OnItemClickListener, OnDataReturnListener{

	private ListView listView;
	private View footerView;
	private CheckBox allCheck;
	private CheckBox circleCheck;
	private CheckBox onlyselfCheck;
	private TextView addText;

	private JobInformationAdapter jobInformationAdapter;
	private List<Job> jobs;
	/**
	 * Request code for the add-job screen; onActivityResult reloads the list only for this code
	 * together with RESULT_OK.
	 */
	private final int ADD_JOB_INFORMATION = 0xff01;

	private WaitDialog waitDialog;

	/**
	 * Message text that, posted in a FirstEvent, makes this screen reload its jobs.
	 */
	public static final String EVENT_UP_DATE_JOBINFORMATION="UpDateJobInformation";


	@SuppressWarnings("deprecation")
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_job_information);

		TopBar topBar=(TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("工作信息");

		findViewById(R.id.iv_topbar_back).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.activity_job_information_list);
		listView.setOnItemClickListener(this);
		footerView = View.inflate(JobInformationActivity.this, R.layout.footer_add_edu_job, null);
		allCheck = (CheckBox) footerView.findViewById(R.id.footer_add_edu_job_check_all);
		allCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only the checked state acts; the unchecks done by the other two boxes also reach
				// this listener and are ignored. Offline, this box stays checked but the others
				// are not cleared and nothing is sent.
				if (isChecked) {
					if (HttpUtils.isNetworkConnected()) {
						circleCheck.setChecked(false);
						onlyselfCheck.setChecked(false);
						DC.getInstance().setJobVisibility(JobInformationActivity.this, SharePerferncesUtil.getInstance().getToken(),"1");//1代表全部可见    2代表圈子可见    3代表私有
					}else {
						TostMessage("网络异常");
					}
				}
			}
		});
		circleCheck = (CheckBox) footerView.findViewById(R.id.footer_add_edu_job_check_circle);
		circleCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (HttpUtils.isNetworkConnected()) {
						allCheck.setChecked(false);
						onlyselfCheck.setChecked(false);
						DC.getInstance().setJobVisibility(JobInformationActivity.this, SharePerferncesUtil.getInstance().getToken(),"2");//1代表全部可见    2代表圈子可见    3代表私有
					}else {
						TostMessage("网络异常");
					}
				}
			}
		});
		onlyselfCheck = (CheckBox) footerView.findViewById(R.id.footer_add_edu_job_check_only_self);
		onlyselfCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (HttpUtils.isNetworkConnected()) {
						allCheck.setChecked(false);
						circleCheck.setChecked(false);
						DC.getInstance().setJobVisibility(JobInformationActivity.this, SharePerferncesUtil.getInstance().getToken(),"3");//1代表全部可见    2代表圈子可见    3代表私有
					}else {
						TostMessage("网络异常");
					}
				}
			}
		});
		
		addText = (TextView) footerView.findViewById(R.id.footer_add_edu_job_text_add);
		footerView.findViewById(R.id.footer_add_edu_job_relative_add_job).setOnClickListener(this);
		footerView.findViewById(R.id.footer_add_edu_job_relative_circle).setOnClickListener(this);
		footerView.findViewById(R.id.footer_add_edu_job_relative_all).setOnClickListener(this);
		footerView.findViewById(R.id.footer_add_edu_job_relative_only_self).setOnClickListener(this);
		
		addText.setText("添加工作经历");
		// Added here, before initData calls setAdapter, which older Android versions require for
		// footer views.
		listView.addFooterView(footerView);

		waitDialog = new WaitDialog(this);
	}

	/**
	 * Called by EventBus on the main thread because the activity registers in initData; both
	 * recognised messages trigger the same reload.
	 */
	public void onEventMainThread(FirstEvent event) {
		if (EVENT_UP_DATE_JOBINFORMATION.equals(event.getMsg())) {
			DC.getInstance().getUserJob(JobInformationActivity.this, SharePerferncesUtil.getInstance().getToken(), null);
			waitDialog.showWaittingDialog();
		}else if ("no_job_info".equals(event.getMsg())) {
			DC.getInstance().getUserJob(JobInformationActivity.this, SharePerferncesUtil.getInstance().getToken(), null);
			waitDialog.showWaittingDialog();
		}
	}

	@Override
	protected void initData() {
		jobs = new ArrayList<>();
		jobInformationAdapter = new JobInformationAdapter(this, jobs);
		listView.setAdapter(jobInformationAdapter);
		listView.setOnScrollListener(this);
		// Registered here and unregistered in onDestroy, so events reach the screen only while it
		// exists.
		EventBus.getDefault().register(this);
		DC.getInstance().getUserJob(JobInformationActivity.this, SharePerferncesUtil.getInstance().getToken(), null);
		waitDialog.showWaittingDialog();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		
		case R.id.footer_add_edu_job_relative_add_job:
			startActivityForResult(new Intent(this, AddJobInformationActivity.class), ADD_JOB_INFORMATION);
			break;
		case R.id.footer_add_edu_job_relative_circle:
			// Checking the box fires its listener, which does the exclusive selection and the
			// server call; an already checked box is left alone so no request is repeated.
			if (!circleCheck.isChecked()) {
				circleCheck.setChecked(true);
			}
			break;
			
		case R.id.footer_add_edu_job_relative_all:
			if (!allCheck.isChecked()) {
				allCheck.setChecked(true);
			}
			break;
			
		case R.id.footer_add_edu_job_relative_only_self:
			if (!onlyselfCheck.isChecked()) {
				onlyselfCheck.setChecked(true);
			}
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_JOB_INFORMATION && resultCode == RESULT_OK) {
			DC.getInstance().getUserJob(JobInformationActivity.this, SharePerferncesUtil.getInstance().getToken(), null);
			waitDialog.showWaittingDialog();
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		// The dialog is closed for every reply, including failed ones and setJobVisibility
		// replies.
		waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(result)) {
			if ("getUserJob".equals(id)) {
				// Clearing and refilling the same list object keeps the adapter, which was built
				// on this list, in step with the data.
				jobs.clear();
				jobs.addAll(ResultUtil.getListFromResult(result, "result", Job.class));
				// With no jobs, no visibility box stays checked.
				if (jobs.size() <= 0) {
					allCheck.setChecked(false);
					circleCheck.setChecked(false);
					onlyselfCheck.setChecked(false);
				}
				// Sorts by Job's own ordering; the first job after sorting supplies both the
				// result text and the visibility shown.
				Collections.sort(jobs);
				Intent mIntent = new Intent();
				if (jobs.size() <= 0) {
					mIntent.putExtra("my_work", "");
				}else {
					// For example a position P at company C gives "P,C", and an empty list gives
					// an empty string. The result is set on every successful load, so the caller
					// receives the latest value whenever this screen closes.
					mIntent.putExtra("my_work", jobs.get(0).getPosition()+","+jobs.get(0).getCompany());
				}
				setResult(RESULT_OK,mIntent);
				jobInformationAdapter.notifyDataSetChanged();
				// Closes any slid-open row menus after the list changes by running the
				// touch-scroll branch directly.
				onScrollStateChanged(listView, OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
				if (jobs.size() > 0) {
					// setChecked on an unchecked box runs its listener, which sends the same
					// visibility code back through DC when online; an unknown code leaves the
					// boxes as they were.
					if ("1".equals(jobs.get(0).getVisibility())) {
						allCheck.setChecked(true);
					}else if ("2".equals(jobs.get(0).getVisibility())) {
						circleCheck.setChecked(true);
					}else if ("3".equals(jobs.get(0).getVisibility())) {
						onlyselfCheck.setChecked(true);
					}
				}
			}else if ("setJobVisibility".equals(id)) {
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState){
			// Resets each child except the last to its original position; the cast requires these
			// children to be SlideMenu rows.
			for (int i=0; i<listView.getChildCount()-1; i++) {
				SlideMenu slideMenu = (SlideMenu) listView.getChildAt(i);
				slideMenu.setOriginal();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
}

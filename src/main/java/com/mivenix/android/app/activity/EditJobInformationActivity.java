/*
 * Edits one existing job record: it loads the record by id with DC.getUserJob, lets the user
 * change company, position, and the entry and leaving months, then saves with DC.userJob. Both
 * requests share the wait dialog and the single onDataReturn callback, which tells them apart by
 * api id. The two Date fields are changed in place by the month pickers and by the loaded record,
 * and are sent as Unix seconds. After a successful save, a FirstEvent "UpDateJobInformation" is
 * posted on the EventBus and the screen closes.
 */
package com.mivenix.android.app.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.Job;
import com.mivenix.android.app.event.FirstEvent;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.DataUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Map;

public class EditJobInformationActivity extends BaseActivity implements OnDataReturnListener {

	/**
	 * Intent key for the job id; goEditJobInformationActivity puts it.
	 */
	public final static String EDIT_JOB_INFORMATION_ID = "EditJobInformationId";

	private EditText companyEdit;
	private EditText positionEdit;
	private Button entryBut;
	/**
	 * The pickers, the loaded record and the save all share these mutable Dates; the pickers
	 * change only their year and month.
	 */
	private Date entryDate;
	private Button dimissionBut;
	private Date dimissionDate;

	private WaitDialog waitDialog;
	/**
	 * Sent with both getUserJob and userJob.
	 */
	private String jobId;

	@Override
	protected void initView(Bundle bundle) {
		setContentView(R.layout.activity_edit_job_information);

        TopBar topBar = (TopBar)findViewById(R.id.topbar);
        topBar.setVisi(true,false,false,true,false,true);
        topBar.setTitle("工作信息编辑");
        topBar.setButtonText("完成");
        findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);

        entryBut = (Button) findViewById(R.id.activity_add_job_information_but_entry);
		entryBut.setOnClickListener(this);
		dimissionBut = (Button) findViewById(R.id.activity_add_job_information_but_dimission);
		dimissionBut.setOnClickListener(this);
		companyEdit = (EditText) findViewById(R.id.activity_add_job_information_edit_company);
		positionEdit = (EditText) findViewById(R.id.activity_add_job_information_edit_position);

        findViewById(R.id.iv_topbar_back).setOnClickListener(this);
        waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		jobId = intent.getStringExtra(EDIT_JOB_INFORMATION_ID);
		// The Dates set below are placeholders until onDataReturn overwrites them from the loaded
		// record.
		DC.getInstance().getUserJob(this, SharePerferncesUtil.getInstance().getToken(), jobId);
		waitDialog.showWaittingDialog();
		// new Date(100, 0, 1) is 1 January 2000 in local time, because this deprecated constructor
		// counts years from 1900 and months from 0.
		entryDate = new Date(100, 0, 1);
		dimissionDate = new Date(100, 0, 1);
	}

	/**
	 * 转到编辑页面
	 * @param context
	 * @param id
	 */
	public static void goEditJobInformationActivity(Context context, String id){
		// With an empty id nothing is started and the caller gets no feedback.
		if(!StringUtils.isEmpty(id)){
			Intent intent = new Intent(context, EditJobInformationActivity.class);
			intent.putExtra(EDIT_JOB_INFORMATION_ID,id);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.bt_topbar_rightbutton:
			// The checks run in order and stop at the first missing field, so only one message is
			// shown per tap.
			String company = companyEdit.getText().toString();
			if(StringUtils.isEmpty(company)){
				TostMessage("您没有填写公司名称");
				break;
			}
			String position = positionEdit.getText().toString();
			if(StringUtils.isEmpty(position)){
				TostMessage("您没有填写职称");
				break;
			}
			if(entryDate.getYear() == 0){
				TostMessage("您没有填写入职时间");
				break;
			}
			if(dimissionDate.getYear() == 0){
				TostMessage("您没有填写离职时间");
				break;
			}
			// Milliseconds are divided by 1000 to give seconds as text; for example, a Date at
			// 946684800000 ms is sent as "946684800".
			DC.getInstance().userJob(this, SharePerferncesUtil.getInstance().getToken(), jobId, position, company, (entryDate.getTime()/1000) +"", (dimissionDate.getTime()/1000) +"");
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_add_job_information_but_entry:
			// Flag 0 targets the entry date and button; flag 1 targets the leaving date and
			// button.
			createDataDialog(0,entryDate);
			break;
		case R.id.activity_add_job_information_but_dimission:
			createDataDialog(1, dimissionDate);
			break;
		default:
			break;
		}
	}
	/**
	 * Opens a month picker seeded with the year and month of date and day 1. The listener writes
	 * to the fields themselves, which are the same objects onClick passes in, so the chosen value
	 * lasts beyond the dialog.
	 */
	private void createDataDialog(final int flag,final Date date) {
		DatePickerDialog dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
				if (flag == 0) {
					// Only the year and month are set, and the day and time of the existing Date
					// are kept. For example, picking March 2015 gives year 115, month 2 and the
					// label "2015-3".
					entryDate.setYear(year - 1900);
					entryDate.setMonth(monthOfYear);
					entryBut.setText(year + "-" + (monthOfYear + 1));
				} else if (flag == 1) {
					dimissionDate.setYear(year - 1900);
					dimissionDate.setMonth(monthOfYear);
					dimissionBut.setText(year + "-" + (monthOfYear + 1));
				}
			}
		}, date.getYear() + 1900, date.getMonth(), 1);
		DatePicker dp = dialog.getDatePicker();
		// Looks up the platform's day column by its id and hides it, so only year and month can
		// be picked. If the picker has no such column, nothing is hidden.
		UIHelper.hideDatePickerField(dp, "day");
		Date d = new Date();
		Long dLong = d.getTime();
		// No month after the current time can be chosen.
		dp.setMaxDate(dLong);
		if (flag == 1) {
			// For the leaving date, the earliest choice is the current entry date, so this dialog
			// cannot set a leaving month before the entry month.
			dp.setMinDate(entryDate.getTime());
		}
		dialog.show();
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> data) {
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, data)){
			if("getUserJob".equals(id)){
				Job job = ResultUtil.getBeanFromResult(data, "result", Job.class);
				// The loaded start and end times are used as milliseconds for both the button
				// labels and the Dates.
				companyEdit.setText(job.getCompany());
				positionEdit.setText(job.getPosition());
				entryBut.setText(DataUtils.getDateString(job.getStartTime(),"yyyy-MM"));
				entryDate.setTime(job.getStartTime());
				// An end time of 0 marks an ongoing job: the leaving Date becomes now and the
				// button shows "至今".
				if(job.getEndTime() == 0){
					dimissionDate.setTime(System.currentTimeMillis());
					dimissionBut.setText("至今");
				}else{
					dimissionDate.setTime(job.getEndTime());
					dimissionBut.setText(DataUtils.getDateString(job.getEndTime(),"yyyy-MM"));
				}
			}else if("userJob".equals(id)){
				TostMessage("添加成功");
				// Posted only after a successful save; subscribers match on this exact message
				// string.
				EventBus.getDefault().post(new FirstEvent("UpDateJobInformation"));
				finish();
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> data) {

	}
}

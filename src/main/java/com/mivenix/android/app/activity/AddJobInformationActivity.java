/*
 * Collects company, position, an entry month and an optional leaving month, and sends them through
 * DC.userJob with the stored token. onDataReturn closes the screen with RESULT_OK when ResultUtil
 * accepts the reply. Both dates start at 1 January 2000 and the picker changes only their year and
 * month, so each value sent is the first of a month in Unix seconds. If the leaving button still
 * shows "填写年月", an empty leaving time is sent.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.Date;
import java.util.Map;

public class AddJobInformationActivity extends BaseActivity implements OnDataReturnListener{
	
	private EditText companyEdit;
	private EditText positionEdit;
	private Button entryBut;
	private Button dimissionBut;
	private Date entryDate; //入职时间
	/**
	 * Leaving date. It is sent only once its button text has been changed by the picker.
	 */
	private Date dimissionDate;
	/**
	 * Dismissed in onDataReturn when the reply arrives.
	 */
	private WaitDialog waitDialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_job_information);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("工作信息添加");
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
		// Years count from 1900 and months from 0, so both dates start at 1 January 2000.
		entryDate = new Date(100,0,1);
		dimissionDate = new Date(100,0,1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			String company = companyEdit.getText().toString();
			if(StringUtils.isEmpty(company)){
				TostMessage("您没有填写公司名称");
				return;
			}
			String position = positionEdit.getText().toString();
			if(StringUtils.isEmpty(position)){
				TostMessage("您没有填写职位");
				return;
			}
			Button buS = (Button) findViewById(R.id.activity_add_job_information_but_entry);
			// The button keeps the "填写年月" placeholder until a month is picked, so this text means
			// there is no entry date.
			if(buS.getText().equals("填写年月")){
				TostMessage("您没有填写入职时间");
				return;
			}
			Button buD = (Button) findViewById(R.id.activity_add_job_information_but_dimission);
			// A leaving date is optional: with the placeholder still showing, an empty string
			// replaces its timestamp.
			if(buD.getText().equals("填写年月")){
				DC.getInstance().userJob(this, SharePerferncesUtil.getInstance().getToken(), null, position, company, entryDate.getTime()/1000+"", "");
				break;
			}else{
				// For example, picking 2015-3 sets year 115 and month 2, and getTime()/1000 gives
				// the seconds for 1 March 2015 at local midnight.
				DC.getInstance().userJob(this, SharePerferncesUtil.getInstance().getToken(), null, position, company, entryDate.getTime()/1000+"", dimissionDate.getTime()/1000+"");
			}
			waitDialog.showWaittingDialog();
			break;
		case R.id.activity_add_job_information_but_entry:
			createDataDialog(0,entryDate);
			break;
		case R.id.activity_add_job_information_but_dimission:
			createDataDialog(1,dimissionDate);
			break;
		default:
			break;
		}
	}

	/**
	 * 创建日历
	 */
	private void createDataDialog(final int flag, Date d){
		DatePickerDialog dialog = new DatePickerDialog(this , new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				if(flag == 0){
					entryDate.setYear(year - 1900);
					entryDate.setMonth(monthOfYear);
					// The picker's month is 0-based, so March is stored as 2 but shown as 2015-3.
					entryBut.setText(year+"-"+(monthOfYear + 1));
					
				}else if (flag == 1) {
					dimissionDate.setYear(year - 1900);
					dimissionDate.setMonth(monthOfYear);
					dimissionBut.setText(year+"-"+(monthOfYear + 1));
				}
				
			}
		} ,d.getYear()+1900, d.getMonth(), 1);
		DatePicker dp = dialog.getDatePicker();  
       // Only the day spinner is hidden, leaving year and month to choose.
       UIHelper.hideDatePickerField(dp, "day");//隐藏显示日的视图   
       Date dd = new Date();
       Long dLong = dd.getTime();
       dp.setMaxDate(dLong);
       // The leaving picker cannot go earlier than the current entry date. The entry picker has no
       // lower bound.
       if(flag == 1){
    	   dp.setMinDate(entryDate.getTime());
       }
		dialog.show();
		
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> map) {
		// Dismissed before the result is checked, so the dialog closes on failure as well.
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, map)){
			TostMessage("添加成功");
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> map) {
		
	}
}

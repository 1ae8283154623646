/*
 * Edits one education record made of a school name and a start year.
 * goEditEducationInformationActivity starts the screen with the record id, and initData loads the
 * record through DC.getUserEdu. The reply fills date, the year button and the school field. The
 * year picker changes only the year of date. Confirm validates, skips unchanged data, and sends
 * userEdu with the time in seconds. On success it posts a "UpdateEducationInformation" FirstEvent
 * and finishes.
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
import com.mivenix.android.app.beans.EducationInfo;
import com.mivenix.android.app.event.FirstEvent;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Map;

public class EditEducationInformationActivity extends BaseActivity implements OnDataReturnListener {
	private Button entryBut;
	/**
	 * Holds the start time being edited. Only its year is changed by the picker; its month, day
	 * and time come from the loaded record.
	 */
	private Date date;
	private EditText schoolEdit;
	private EducationInfo eduInfo;
	private String eduId;
	public static final String EDIT_EDUCATION_INFORMATION_ID="EditEducationInformationId";
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_education_information);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("教育信息编辑");
		topBar.setButtonText("完成");
		entryBut=(Button)findViewById(R.id.activity_edit_education_information_but_entry);
		entryBut.setOnClickListener(this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		schoolEdit=(EditText)findViewById(R.id.activity_edit_education_information_edit_school);
	}

	@Override
	protected void initData() {
		eduId = getIntent().getStringExtra(EDIT_EDUCATION_INFORMATION_ID);
		DC.getInstance().getUserEdu(this, SharePerferncesUtil.getInstance().getToken(),eduId);
		// The deprecated constructor counts years from 1900 and months from 0, so this is 1
		// January 2000 at local midnight. That is the picker's starting year until a record
		// arrives.
		date=new Date(100,0,1);
	}
	public static void goEditEducationInformationActivity(Context context,String eduId){
		// An empty id starts nothing, so the screen is never opened without a record to load.
		if(!StringUtils.isEmpty(eduId)){
			Intent intent=new Intent(context, EditEducationInformationActivity.class);
			intent.putExtra(EDIT_EDUCATION_INFORMATION_ID, eduId);
			context.startActivity(intent);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_topbar_rightbutton:
			String school=schoolEdit.getText().toString().trim();
			if(StringUtils.isEmpty(school)){
				TostMessage("您没有输入学校名称");
				return;
			}
			// getYear is an offset from 1900, so this rejects only a date whose year is 1900.
			if(date.getYear()==0){
				TostMessage("您没有输入入学时间");
				return;
			}
			// The bean already holds the server's seconds as milliseconds, like Date. The comparison
			// only holds if the day and time also match exactly.
			if(eduInfo!=null&&eduInfo.getStartSchoolTime().longValue()==date.getTime()&&school.equals(eduInfo.getSchool())){
				TostMessage("您没有修改任何信息");
				return;
			}
			// Milliseconds are divided down to whole seconds and sent as text; 946656000000 ms is
			// sent as "946656000".
			DC.getInstance().userEdu(this, SharePerferncesUtil.getInstance().getToken(), eduId, school,date.getTime()/1000+"");
			break;
		case R.id.activity_edit_education_information_but_entry:
			createDataDialog();
			break;
		default:
			break;
		}
	}
	private void createDataDialog() {

		DatePickerDialog dataDialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

						// Only the year is replaced. A loaded date of 1 September 2015 with 2016
						// picked becomes 1 September 2016, and the dialog's month and day
						// arguments are ignored.
						date.setYear(year-1900);
						entryBut.setText(year+"");
					}
				}, date.getYear()+1900, 0, 1);
			DatePicker dp = dataDialog.getDatePicker();
			// hide the month and day pickers, only the year is chosen
			UIHelper.hideDatePickerField(dp, "month");
			UIHelper.hideDatePickerField(dp, "day");
			Date dd = new Date();
			Long dLong = dd.getTime();
			// The picker is capped at the current moment, so future years cannot be chosen.
			dp.setMaxDate(dLong);
			dataDialog.show();
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		if(ResultUtil.disposeResult(this, result)){
			// Any reply id other than "getUserEdu" is treated as the save result.
			if("getUserEdu".equals(id)){
				eduInfo=ResultUtil.getBeanFromResult(result, "result", EducationInfo.class);
				// the bean turned the server's seconds into milliseconds
				date.setTime(eduInfo.getStartSchoolTime());
				// The year is shown as a full number by adding back the 1900 offset.
				entryBut.setText((date.getYear()+1900)+"");
				schoolEdit.setText(eduInfo.getSchool());
			}else{
				TostMessage("修改成功");
				EventBus.getDefault().post(new FirstEvent("UpdateEducationInformation"));
				finish();
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		
	}
}

/*
 * Collects a school name and an entry year, then sends them with the stored token through
 * DC.userEdu. The reply comes back through onDataReturn, which closes the screen with RESULT_OK
 * when ResultUtil accepts it. date starts at 1 January 2000 and the picker changes only its year,
 * so the value sent is a 1 January timestamp in seconds.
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

import java.util.Date;
import java.util.Map;

public class AddEducationInformationActivity extends BaseActivity implements OnDataReturnListener{
	
	private EditText schoolEdit;
	private Button entryBut;
	
	/**
	 * Entry date. The picker only ever changes its year.
	 */
	private Date date;
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_add_education_information);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("教育信息添加");
		topBar.setButtonText("完成");
		entryBut = (Button) findViewById(R.id.activity_add_education_information_but_entry);
		entryBut.setOnClickListener(this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		schoolEdit = (EditText) findViewById(R.id.activity_add_education_information_edit_school);
	}

	@Override
	protected void initData() {
		// Date(100,0,1) counts years from 1900 and months from 0, which gives 1 January 2000 at
		// local midnight.
		date =  new Date(100,0,1);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.activity_add_education_information_but_entry:
			createDataDialog();
			break;
		case R.id.bt_topbar_rightbutton:
			String school = schoolEdit.getText().toString().trim();
			if(StringUtils.isEmpty(school)){
				TostMessage("您没有输入学校名称");
				return;
			}
			Button buS = (Button) findViewById(R.id.activity_add_education_information_but_entry);
			// The entry button keeps its placeholder text "填写" until a year is picked, so that
			// text means no year has been chosen.
			if("填写".equals(buS.getText())){
				TostMessage("您没有输入入学时间");
				return;
			}
			// The millisecond time is divided by 1000 to give seconds. For a UTC zone, picking
			// 2005 sends 1104537600.
			DC.getInstance().userEdu(this, SharePerferncesUtil.getInstance().getToken(), null, school, date.getTime()/1000+"");
			break;
		default:
			break;
		}
	}

	/**
	 * 创建日历
	 */
	private void createDataDialog(){
		// The picker opens on the stored year with month 0 and day 1. onDateSet copies only the
		// year back, minus 1900 for Date, and shows it on the button.
		DatePickerDialog dialog = new DatePickerDialog(this , new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				date.setYear(year - 1900);
				entryBut.setText(year+"");
			}
		} ,date.getYear()+1900, 0, 1);
		// The platform's month and day spinners are found by their ids and hidden to leave only
		// the year. Pickers without these spinners are left as they are.
		DatePicker dp = dialog.getDatePicker();  
       UIHelper.hideDatePickerField(dp, "month");//隐藏显示月的视图   
       UIHelper.hideDatePickerField(dp, "day");//隐藏显示日的视图   
       Date dd = new Date();
       Long dLong = dd.getTime();
       // The maximum is the current time, so future years cannot be picked.
       dp.setMaxDate(dLong);
		dialog.show();
		
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> map) {
		// On an accepted reply the caller receives RESULT_OK; otherwise the screen stays open.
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

/*
 * Shows the user's education entries in a list whose footer holds an add row and three check boxes
 * that set who may see them. The boxes act as a single choice: checking one unchecks the other two
 * and sends DC.setEduVisibility with "1", "2" or "3". The list is loaded with DC.getUserEdu at
 * start, after the add screen returns RESULT_OK, and when a matching FirstEvent arrives on the
 * EventBus. Each load sorts the entries, sets the boxes from the first one, and puts that entry's
 * school into this activity's result under "my_education". Scrolling by touch resets the slide
 * menus of the visible rows.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.EducationInformationAdapter;
import com.mivenix.android.app.beans.EducationInfo;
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

public class EducationInformationActivity extends BaseActivity implements
		OnDataReturnListener, AbsListView.OnScrollListener {

	/**
	 * A FirstEvent carrying this message triggers a reload.
	 */
	public static final String EVENT_UPDATE_EDUCATIONINFORMATION = "UpdateEducationInformation";

	private CheckBox allCheck;
	private CheckBox circleCheck;
	private CheckBox onlyselfCheck;
	private TextView addText;
	private View footerView;
	private ListView listView;
	private EducationInformationAdapter educationInformationAdapter;
	/**
	 * The adapter shares this list, so it is cleared and refilled in place rather than replaced.
	 */
	private List<EducationInfo> educations;
	private WaitDialog waitDialog;
	private final int ADD_EDUCATION_INFORMATION = 1;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_education_information);

		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		topBar.setTitle("教育信息");
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);

		listView = (ListView) findViewById(R.id.activity_education_information_list);
		footerView = View.inflate(this, R.layout.footer_add_edu_job, null);
		allCheck = (CheckBox) footerView
				.findViewById(R.id.footer_add_edu_job_check_all);
		allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a change to checked does anything; the setChecked(false) calls below fire
				// the other listeners with false, which do nothing, so they do not loop.
				if (isChecked) {
					// The network is checked before the other boxes are touched; when offline,
					// only a toast is shown and no request is sent.
					if (HttpUtils.isNetworkConnected()) {
						circleCheck.setChecked(false);
						onlyselfCheck.setChecked(false);
						// This box sends "1", the circle box "2" and the only-self box "3", the
						// same codes onDataReturn reads back from the first entry.
						DC.getInstance().setEduVisibility(
								EducationInformationActivity.this,
								SharePerferncesUtil.getInstance().getToken(),
								"1");
					} else {
						TostMessage("网络异常");
					}
				}
			}
		});

		circleCheck = (CheckBox) footerView
				.findViewById(R.id.footer_add_edu_job_check_circle);
		circleCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (HttpUtils.isNetworkConnected()) {
						allCheck.setChecked(false);
						onlyselfCheck.setChecked(false);
						DC.getInstance().setEduVisibility(
								EducationInformationActivity.this,
								SharePerferncesUtil.getInstance().getToken(),
								"2");
					} else {
						TostMessage("网络异常");
					}
				}
			}
		});

		onlyselfCheck = (CheckBox) footerView
				.findViewById(R.id.footer_add_edu_job_check_only_self);
		onlyselfCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					if (HttpUtils.isNetworkConnected()) {
						allCheck.setChecked(false);
						circleCheck.setChecked(false);
						DC.getInstance().setEduVisibility(
								EducationInformationActivity.this,
								SharePerferncesUtil.getInstance().getToken(),
								"3");
					} else {
						TostMessage("网络异常");
					}
				}
			}
		});
		addText = (TextView) footerView
				.findViewById(R.id.footer_add_edu_job_text_add);
		// Each row click checks its own box, which runs that box's listener; a box that is already
		// checked is left alone, so no repeat request is sent.
		footerView.findViewById(R.id.footer_add_edu_job_relative_add_job)
				.setOnClickListener(this);
		footerView.findViewById(R.id.footer_add_edu_job_relative_circle)
				.setOnClickListener(this);
		footerView.findViewById(R.id.footer_add_edu_job_relative_all)
				.setOnClickListener(this);
		footerView.findViewById(R.id.footer_add_edu_job_relative_only_self)
				.setOnClickListener(this);
		addText.setText("添加教育经历");

		// Added here, before initData sets the adapter, which older Android versions require for
		// footers.
		listView.addFooterView(footerView);
		waitDialog = new WaitDialog(this);
	}

	@Override
	protected void initData() {
		// Registered here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		educations = new ArrayList<>();
		educationInformationAdapter = new EducationInformationAdapter(this, educations);
		listView.setAdapter(educationInformationAdapter);
		listView.setOnScrollListener(this);
		// This first load shows no wait dialog, unlike the event-triggered reloads, though
		// onDataReturn dismisses the dialog either way.
		DC.getInstance().getUserEdu(this, SharePerferncesUtil.getInstance().getToken(), null);
	}

	/**
	 * EventBus calls methods named onEventMainThread on the main thread, so views and the dialog
	 * can be used here. Both messages lead to the same reload.
	 */
	public void onEventMainThread(FirstEvent event){
		// The wait dialog is shown only for events that start a request.
		if(EVENT_UPDATE_EDUCATIONINFORMATION.equals(event.getMsg())){
			waitDialog.showWaittingDialog();
			DC.getInstance().getUserEdu(this, SharePerferncesUtil.getInstance().getToken(), null);
		}else if("no_edu_info".equals(event.getMsg())){
			waitDialog.showWaittingDialog();
			DC.getInstance().getUserEdu(this, SharePerferncesUtil.getInstance().getToken(), null);
		}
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
				// Request code 1 ties this launch to the check in onActivityResult.
				startActivityForResult(new Intent(this, 
						AddEducationInformationActivity.class), 1);
				break;
			case R.id.footer_add_edu_job_relative_circle:
				if (!circleCheck.isChecked()) {
					circleCheck.setChecked(true);
				}
				break;
			case R.id.footer_add_edu_job_relative_all:
				if(!allCheck.isChecked()){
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
		if(requestCode==1&&resultCode==RESULT_OK){
			DC.getInstance().getUserEdu(this, SharePerferncesUtil.getInstance().getToken(), null);
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> data) {
		waitDialog.dismissWaittingDialog();
		// The dialog is dismissed before the reply is checked, so it closes on failure too.
		if (ResultUtil.disposeResult(data)) {
			if ("getUserEdu".equals(id)) {
				educations.clear();
				educations.addAll(ResultUtil.getListFromResult(data, "result",EducationInfo.class));
				// With no entries, all three boxes are cleared so none shows as selected.
				if(educations.size()<=0){
					allCheck.setChecked(false);
					circleCheck.setChecked(false);
					onlyselfCheck.setChecked(false);
				}
				// Sorting uses EducationInfo's own ordering; the first entry after sorting
				// supplies both the school returned to the caller and the visibility shown below.
				Collections.sort(educations);
				// The result is set on every successful load, so the caller gets the latest
				// school, or "" for an empty list.
				Intent mIntent = new Intent();
				if(educations.size()<=0){
					mIntent.putExtra("my_education", "");
				}else{
					mIntent.putExtra("my_education", educations.get(0).getSchool());
				}
				//设置返回数据
				EducationInformationActivity.this.setResult(RESULT_OK, mIntent);
				educationInformationAdapter.notifyDataSetChanged();
				// Passing 1, the value of SCROLL_STATE_TOUCH_SCROLL, applies the same reset a
				// touch scroll does to the rows now visible.
				onScrollStateChanged(listView, 1);
				if(educations.size()>0){
					// Any value other than "1", "2" or "3" falls back to the all box. Checking a
					// box that was unchecked fires its listener, which sends setEduVisibility with
					// that code.
					if("1".equals(educations.get(0).getVisibility())){
						allCheck.setChecked(true);
					}else if("2".equals(educations.get(0).getVisibility())){
						circleCheck.setChecked(true);
					}else if("3".equals(educations.get(0).getVisibility())){
						onlyselfCheck.setChecked(true);
					}else{
						allCheck.setChecked(true);
					}
				}
			}
			// A setEduVisibility reply needs no handling beyond closing the dialog.
			if("setEduVisibility".equals(id)){
				
			}
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> data) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			// The loop stops one child short, skipping the last visible child, which is the footer
			// when the end of the list is on screen; each child before it is cast to SlideMenu.
			// For example, with 5 visible children, indices 0 to 3 are reset.
			for (int i = 0; i < listView.getChildCount() - 1; i++) {
				SlideMenu slideMenu = (SlideMenu) listView.getChildAt(i);
				slideMenu.setOriginal();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}

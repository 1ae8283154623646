/*
 * Lets the user pick interests from a list the server supplies, then submits the choice. initData
 * posts the token to the recommend list URL, builds one InterestOptionsBean per result entry and
 * marks names passed in the selectedInterests extra as selected. It then signals handler, which
 * binds a new adapter to the grid. Item taps update selection in the adapter, and the confirm or
 * top-bar button sends the selected index string to the hobby list URL. The isFromUserInfoActivity
 * and isFromAddAttention extras decide the button text, whether back works and where a successful
 * commit leads.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.InterestOptionsAdapter;
import com.mivenix.android.app.beans.InterestOptionsBean;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.HttpUtils.Listener;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterestSelectedActivity extends BaseActivity implements OnItemClickListener{

	private GridView mGridView;
	private InterestOptionsAdapter adapter;
	private ArrayList<InterestOptionsBean> interestList;
	
	private final int GET_DATA_SUCCEED = 0;
	private final int COMMIT_DATA_SUCCEED = 1;
	private final int COMMIT_DATA_FAILED = 2;
	
	/**
	 * initData is retried from the confirm paths only while this is true.
	 */
	private boolean isTryAgain = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_interest_select);
		
		TopBar mTopBar = (TopBar) findViewById(R.id.interest_select_topbar);
		mTopBar.setTitle("兴趣选择");
		// From user info or add-attention, the top-bar button confirms and the bottom confirm
		// button is hidden; otherwise the top-bar button skips.
		if(getIntent().getBooleanExtra("isFromUserInfoActivity", false)||getIntent().getBooleanExtra("isFromAddAttention", false)){
			mTopBar.setButtonText("确定");
			findViewById(R.id.btn_interest_confirm).setVisibility(View.GONE);
		}else{
			mTopBar.setButtonText("跳过");
		}
		
		if(getIntent().getBooleanExtra("isFromUserInfoActivity", false)||getIntent().getBooleanExtra("isFromAddAttention", false)){
			mTopBar.setVisi(true, false, false, true, false, true);
		}else{
			mTopBar.setVisi(false, false, false, true, false, true);
		}
		
		mGridView = (GridView) findViewById(R.id.gv_interest_select);
		mGridView.setVerticalScrollBarEnabled(false);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.updateViewSelectedState(position);
			}
		});

		mGridView.setOnItemClickListener(this);
		findViewById(R.id.btn_interest_confirm).setOnClickListener(this);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		interestList = new ArrayList<InterestOptionsBean>();
		// An adapter exists from the start, so clicks and selection checks before the list loads
		// have a target; handler replaces it once data arrives.
		adapter =  new InterestOptionsAdapter(interestList, InterestSelectedActivity.this);
		
		
	}
	
	
	/**
	 * Back is ignored unless the screen was opened from user info or add-attention, so in the
	 * other flow the user has to confirm or skip.
	 */
	@Override
	public void onBackPressed() {
		if(getIntent().getBooleanExtra("isFromUserInfoActivity", false)||getIntent().getBooleanExtra("isFromAddAttention", false)){
			super.onBackPressed();
		}
	}
 
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_topbar_back:
			finish();
			break;
		case R.id.bt_topbar_rightbutton: {
			if(getIntent().getBooleanExtra("isFromUserInfoActivity", false)||getIntent().getBooleanExtra("isFromAddAttention", false)){
				// An empty index means nothing is selected; if the list is also empty nothing was
				// loaded, so the tap reloads it instead of warning.
				String index = adapter.getSelectedItemIndex();
				if(TextUtils.isEmpty(index)){
					if(interestList.size()>0){
						TostMessage("您还没选择任何兴趣~");
					}else{
						if(isTryAgain){
							initData();
						}
					}
					return;
				}
				CommitInterestOptions(index);
			}else{
				// Without those extras this button skips selection and opens MainActivity with
				// class set to 1.
				UIHelper.intentActivity(InterestSelectedActivity.this, MainActivity.class,"class",1);
			}
		}
			break;
		// Same check as the top-bar confirm; this button is hidden in the two flows above, so it
		// only commits in the other one.
		case R.id.btn_interest_confirm:{
			String selectedItems = adapter.getSelectedItemIndex();
			if(TextUtils.isEmpty(selectedItems)){
				if(interestList.size()>0){
					TostMessage("您还没选择任何兴趣~");
				}else{
					if(isTryAgain){
						initData();
					}
				}
				return;
			}
			CommitInterestOptions(selectedItems);
			
		}

			break;

		default:
			break;
		}
	}

	/**
	 * Posts the token and the selected index string as interest_ids. On status "200" from user
	 * info, the selected names go back as the interest result and the screen closes. From
	 * add-attention, SameInterestActivity opens and this screen closes. Otherwise the raw response
	 * JSON goes to PeopleRecommendActivity as people_recommend and this screen stays open. Any
	 * other status shows a retry toast.
	 */
	private void CommitInterestOptions(String params) {
		ShowLoding("正在提交中...");
		Params param = Params.createParams();
		param.add("token", SharePerferncesUtil.getInstance().getToken());
		param.add("interest_ids",params);
		HttpUtils.postJson(URLs.URL_USER_COMMON_HOBY_LIST, param, new Listener() {

			@Override
			public void onSuccess(JSONObject response) {
				
				if(response!=null){
					
					try {
						if(response.getString("status").equals("200")){
							handler.sendEmptyMessage(COMMIT_DATA_SUCCEED);
							if(getIntent().getBooleanExtra("isFromUserInfoActivity", false)){
								String selectedItemName = adapter.getSelectedItemName();
								setResult(RESULT_OK,new Intent().putExtra("interest",selectedItemName));
								finish();
							}else if(getIntent().getBooleanExtra("isFromAddAttention", false)){
								startActivity(new Intent(InterestSelectedActivity.this, SameInterestActivity.class));
								finish();
							}else{
								Intent intent = new Intent(InterestSelectedActivity.this, PeopleRecommendActivity.class);
								intent.putExtra("people_recommend", response.toString());
								startActivity(intent);
							}
						}else{
							handler.sendEmptyMessage(COMMIT_DATA_FAILED);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				
			}

			@Override
			public void onFailure(String msg) {
				CloseLoding();
				Toast.makeText(InterestSelectedActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	protected void initData() {
		ShowLoding();
		Params params = Params.createParams();
		params.add("token", SharePerferncesUtil.getInstance().getToken());
		HttpUtils.postJson(URLs.URL_USER_RECOMMEND_HOBY_LIST, params, new Listener() {
			
			@Override
			public void onSuccess(JSONObject response) {
				// The loader is closed before parsing, so a parse error or a rejected result still
				// clears it.
				CloseLoding();
				try {
					// When disposeResult returns false nothing is added and the grid is not
					// rebound.
					if(ResultUtil.disposeResult(response)){
						JSONArray resultArray = response.getJSONArray("result");
						for (int i=0;i<resultArray.length();i++) {
							InterestOptionsBean interestBean = new InterestOptionsBean();
							JSONObject jb = resultArray.getJSONObject(i);
							interestBean.setInterestName(jb.getString("name"));
							interestBean.setInterestID(jb.getString("interest_id"));
							// selectedInterests holds names separated by single spaces; for
							// example "music travel" gives two names, and an entry named travel
							// starts selected.
							String selectedInterests = getIntent().getStringExtra("selectedInterests");
							if(!TextUtils.isEmpty(selectedInterests)){
								String[] split = selectedInterests.split(" ");
								for (int j=0;j<split.length;j++) {
									if(split[j].equals(jb.getString("name"))){
										interestBean.setSelected(true);
										break;
									}
									interestBean.setSelected(false);
								}
							}
							// Entries are appended, which is why the confirm paths reload only
							// when the list is empty.
							interestList.add(interestBean);
						}
						handler.sendEmptyMessage(GET_DATA_SUCCEED);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				CloseLoding();
				Toast.makeText(InterestSelectedActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	
	/**
	 * Created as a field on the main thread, so it uses that thread's looper and its adapter and
	 * toast work runs on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_DATA_SUCCEED:
				// A new adapter over the filled list replaces the empty one from initView, so
				// selections set on the beans are shown.
				adapter = new InterestOptionsAdapter(interestList, InterestSelectedActivity.this);
				mGridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				break;
			case COMMIT_DATA_SUCCEED:
				CloseLoding();
				Toast.makeText(InterestSelectedActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
				break;
			case COMMIT_DATA_FAILED:
				CloseLoding();
				Toast.makeText(InterestSelectedActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	};


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.updateViewSelectedState(position);
	}
	
	
	
}

/*
 * Loads the list of share states from FEED_STATUS into a grid, lets the user select one and posts
 * it as a dynamic. initData turns each entry's feed_status_desc, url and value into a StateBean
 * and preselects the first entry. Item clicks update both the adapter's selection and selectType.
 * Send posts token, type "3" and selectType to URL_SENDDYNAMIC, then on success sends a MyCircleUp
 * event and closes.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.adapter.StateShareListAdapter;
import com.mivenix.android.app.beans.StateBean;
import com.mivenix.android.app.event.EventTools;
import com.mivenix.android.app.event.MyCircleUp;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 动态状态分享
 */
public class StateShareListActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	private GridView listView;
	private StateShareListAdapter adapter;
	/**
	 * Value of the chosen state; set to the first entry's value on load and to the adapter's type
	 * after each click, and null until the list loads.
	 */
	private String selectType;
	/**
	 * Created in initData, so the send button depends on initData having run first.
	 */
	private WaitDialog waitDialog;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_state_share);
		TopBar topBar = (TopBar) findViewById(R.id.activity_state_share_topbar);
		topBar.setVisi(true, false, false, true, false, true);
		topBar.setTitle("状态分享");
		topBar.setButtonText("发送");
		listView = (GridView) findViewById(R.id.activity_state_share_listview);
		adapter = new StateShareListAdapter(this);
		listView.setAdapter(adapter);
		initListener();
	}
	
	private void initListener(){
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		findViewById(R.id.bt_topbar_rightbutton).setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.bt_topbar_rightbutton://发送
		    // The dialog stays up until one of the two callbacks dismisses it.
		    waitDialog.showWaittingDialog();
			Params params = Params.createParams();
			params.add("token", SharePerferncesUtil.getInstance().getToken());
			params.add("type", "3");
			params.add("content", selectType);
			HttpUtils.postJson(URLs.URL_SENDDYNAMIC, params, new HttpUtils.Listener() {
				
				@Override
				public void onSuccess(JSONObject response) {
					waitDialog.dismissWaittingDialog();
					try {
						// Only a response that ResultUtil.disposeResult accepts triggers the
						// update event, the toast and finish; otherwise the screen stays open.
						if (ResultUtil.disposeResult(response)) {
							EventTools.instance().sendCircleUpdata(new MyCircleUp());
							TostMessage("分享成功");
							finish();
						}
					} catch (Exception e) {
						TostMessage("数据解析异常");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(String msg) {
					TostMessage("网络异常");
					waitDialog.dismissWaittingDialog();
				}
			});
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void initData() {
		waitDialog = new WaitDialog(ui);
		// The status list request is sent with an empty parameter set.
		Params params = Params.createParams();

		HttpUtils.postJson(URLs.FEED_STATUS, params, new HttpUtils.Listener() {
			
			@Override
			public void onSuccess(JSONObject response) {
				try{
					if(ResultUtil.disposeResult(response)){
						ArrayList<StateBean> al = new ArrayList<>();
						JSONArray ja = response.getJSONArray("result");
						for(int i = 0;i<ja.length();i++){
							JSONObject jbb = ja.getJSONObject(i);
							StateBean sb = new StateBean();
							sb.setContent(jbb.getString("feed_status_desc"));
							sb.setUrl(jbb.getString("url"));
							// Only index 0 is marked selected, in step with selectType; an empty
							// result array leaves selectType unset.
							if(i == 0){
								sb.setType(jbb.getString("value"));
								sb.setSelect(true);
								selectType = jbb.getString("value");
							}else{
								sb.setType(jbb.getString("value"));
							}
							al.add(sb);
						}
						adapter.setData(al);
					}
				} catch (JSONException e) {
					TostMessage("解析异常");
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				TostMessage("网络异常");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's selection is moved first so that getType returns the type of the entry
		// just clicked.
		adapter.setSelect(position);
		selectType = adapter.getType();
	}
}

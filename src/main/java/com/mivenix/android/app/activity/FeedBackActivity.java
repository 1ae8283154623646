/*
 * Sends free-text user feedback to the server in a background task and closes the screen when the
 * server replies with status 200.
 */
package com.mivenix.android.app.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivenix.android.app.AppException;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.BaseBean;
import com.mivenix.android.app.helper.DataLoadHelper;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity {

	private EditText editText;
	private TextView typefacenumber;
	
	private int maxType = 140;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback);
		
		TopBar  topBar = (TopBar) findViewById(R.id.topbar);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar.setTitle("用户反馈");
		topBar.setVisi(true,false,false,true,false,false);
		
		typefacenumber = (TextView) findViewById(R.id.tv_feedback_fontnumber);
		editText = (EditText) findViewById(R.id.et_feedback_edittext);
		
		// Despite its name, this view is the submit control.
		findViewById(R.id.tv_feedback_fontnumber).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.tv_feedback_fontnumber:
			
			// An empty entry shows a prompt instead of sending a request.
			if(StringUtils.isEmpty(editText.getText().toString())){
				TostMessage("说点什么吧");
			}else{
				// Token first, then content; doInBackground reads them in that order.
				new backTask().execute(SharePerferncesUtil.getInstance().getToken(),editText.getText().toString());
			}
			
			
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Runs the feedback request off the main thread and shows a loading dialog for its duration.
	 */
	public class backTask extends AsyncTask<String, Integer, BaseBean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ShowLoding("反馈中...");
		}

		@Override
		protected BaseBean doInBackground(String... params) {
			
			BaseBean baseBean = null;
			
			try {
				Map<String, Object> request = new HashMap<String, Object>();
				Map<String, String> head = new HashMap<String, String>();
				// Both token and content travel inside the JSON "params" object, not as HTTP
				// headers.
				head.put("token", params[0]);
				head.put("content", params[1]);
				
				// The JSONObject is built from the map, so the server receives
				// {"token":...,"content":...} under "params".
				request.put("params", new JSONObject(head));
				baseBean = DataLoadHelper.feedBack(request);
			} catch (AppException e) {
				e.printStackTrace();
			}
			
			return baseBean;
		}

		@Override
		protected void onPostExecute(BaseBean result) {
			super.onPostExecute(result);
			CloseLoding();
			// An AppException leaves the result null, so only the loading dialog is closed and
			// nothing else is shown.
			if(result!=null){
				// Any status other than "200" leaves the screen open with its text and shows no
				// message.
				if(result.getStatus().equals("200")){
					editText.setText("");
					TostMessage(result.getDesc());
					finish();
				}
			}
			
		}
		
		
		
	}

}

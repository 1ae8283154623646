/*
 * Shows cloud storage use and opens the collection, works and files screens. Each onStart asks
 * DC.getCapacity for capacity with the stored token. A cached reply is shown straight away, and a
 * live reply only after ResultUtil accepts it; both go through setData.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.RedProgressBar;
import com.mivenix.android.app.widget.TopBar;

import java.util.Map;

public class AfflatusCloudActivity extends BaseActivity implements OnDataReturnListener{
	
	private TextView useText;
	private TextView totleText;
	private RedProgressBar progressbar;
	/**
	 * Passed to getCapacity. It stays true until the first cached reply arrives, then stays false
	 * for later onStart calls.
	 */
	private boolean isCache = true;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_afflatus_cloud);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("灵感云端");
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		useText = (TextView) findViewById(R.id.activity_afflatus_cloud_text_use);
		totleText = (TextView) findViewById(R.id.activity_afflatus_cloud_text_totle);
		progressbar = (RedProgressBar) findViewById(R.id.activity_afflatus_cloud_progressbar);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// This runs on every onStart, so the figures reload each time the screen becomes visible.
		DC.getInstance().getCapacity(this, SharePerferncesUtil.getInstance().getToken(), isCache);
	}

	/**
	 * 灵感云端界面点击事件
	 * @param v
	 */
	public void clickAfflatusCloud(View v){
		switch (v.getId()) {
		case R.id.activity_afflatus_cloud_linear_collect:
			Intent intent1 = new Intent(this,AfflatusCollectActivity.class);
			startActivity(intent1);
			break;
		case R.id.activity_afflatus_cloud_linear_production:
			Intent intent2 = new Intent(this,MyProductionActivity.class);
			intent2.putExtra("MyProductiontable", "6");
			startActivity(intent2);
			break;
		case R.id.activity_afflatus_cloud_linear_file:
			Intent intent3 = new Intent(this,MyProductionActivity.class);
			intent3.putExtra("MyProductiontable", "5");
			startActivity(intent3);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> map) {
		if(ResultUtil.disposeResult(this, map)){
			setData(map);
		}
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> map) {
		// Cached data is shown without a ResultUtil check.
		isCache = false;
		setData(map);
	}
	
	@SuppressWarnings("unchecked")
	private void setData(Map<String, Object> map){
		// result holds string values: use and totle are shown as given, and percent is parsed as a
		// number.
		Map<String, String> mapT= (Map<String, String>) map.get("result");
		useText.setText("已使用："+mapT.get("use"));
		double percent = Double.parseDouble(mapT.get("percent"));
		totleText.setText("总容量："+mapT.get("totle"));
		// The bar works in ten-thousandths, so percent 0.1234 gives progress 1234 of 10000, and a
		// percent of 1 fills the bar.
		progressbar.setMax(10000);
		progressbar.setProgress((int) (10000*percent));
	}
}

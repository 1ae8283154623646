/*
 * Scan screen that shows a title bar titled 扫一扫 and a fixed hint that no camera is available. It
 * requests nothing and loads no data.
 */
package com.mivenix.android.app.QRcode;

import android.os.Bundle;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.BaseActivity;
import com.mivenix.android.app.widget.TopBar;

/**
 * Stand-in for the camera QR scanner (a device this host does not have): a plain screen that
 * says so, so that the screens opening it (UIHelper.ShowSAO) run.
 */
public class CaptureActivity extends BaseActivity {

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_capture);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setTitle("扫一扫");
		// The activity is the listener, so its onClick handling applies to the title bar's back
		// control.
		topBar.setBackBtnOnClickListener(this);
		((TextView) findViewById(R.id.tv_capture_hint)).setText("没有可用的摄像头，无法扫描二维码");
	}

	/**
	 * Nothing to load, because the hint text is set in initView.
	 */
	@Override
	protected void initData() {
	}
}

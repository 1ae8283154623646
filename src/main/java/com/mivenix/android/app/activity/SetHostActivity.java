/*
 * Lets the user switch the request host between two fixed values: each button passes its value to
 * URLs.setHost and closes the screen.
 */
package com.mivenix.android.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivenix.android.app.R;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.widget.TopBar;

public class SetHostActivity extends BaseActivity {
	private Button btn_set_test_env;
	private Button btn_set_formal_env;
	@Override
	protected void initView(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_sethost);
		TopBar topBar = (TopBar) findViewById(R.id.topbar);
		topBar.setVisi(true, false, false, true, false, false);
		findViewById(R.id.iv_topbar_back).setOnClickListener(this);
		topBar.setTitle("设置域名");
		
		btn_set_test_env = (Button) findViewById(R.id.set_test_env);
		btn_set_test_env.setOnClickListener(this);
		
		btn_set_formal_env = (Button) findViewById(R.id.set_formal_env);
		btn_set_formal_env.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		// Here super.onClick runs before the switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_test_env:
			
			// Nothing in this screen saves the choice; it goes only through URLs.setHost.
			URLs.setHost("test-api.example");
			finish();
			break;
		case R.id.set_formal_env:
			URLs.setHost("api.example");
			finish();
			break;
		default:
			break;
		}
	}
}

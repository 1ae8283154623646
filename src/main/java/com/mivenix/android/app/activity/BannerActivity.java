/*
 * Splash ad screen. It reads the ad image and link saved under the "banner" preferences, shows the
 * image, and opens MainActivity after 3 seconds. A tap on the image opens MainActivity and then
 * the ad link in WebActivity on top of it, while skip goes straight to MainActivity. redirectTo
 * acts only once, so the timer, a tap and skip cannot open the main screen twice.
 */
package com.mivenix.android.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.helper.SharedPreferencesHelper;
import com.mivenix.android.app.utils.GlideImgLoadController;
import com.mivenix.android.app.utils.StringUtils;

/**
 * 广告页：显示启动页（AppStart）保存的广告图（"banner"：bannerimage/bannerurl），3秒后进入主界面；
 * 点击广告打开广告链接，点击跳过直接进入主界面
 */
public class BannerActivity extends BaseActivity {

	private Handler handler = new Handler();
	private String bannerUrl;
	/**
	 * Set by the first redirectTo, so every later call returns at once.
	 */
	private boolean isRedirect = false;

	private Runnable goMain = new Runnable() {
		@Override
		public void run() {
			redirectTo(null);
		}
	};

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_banner);
		findViewById(R.id.iv_banner).setOnClickListener(this);
		findViewById(R.id.tv_banner_skip).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		SharedPreferencesHelper sHelper = new SharedPreferencesHelper(this, "banner");
		String image = sHelper.getString("bannerimage");
		bannerUrl = sHelper.getString("bannerurl");
		// AppStart stores the text "null" for an absent key
		if (!StringUtils.strIsEmpty(image)) {
			GlideImgLoadController.loadFromUrl(this, image, (ImageView) findViewById(R.id.iv_banner), R.drawable.first_page, false);
		}
		handler.postDelayed(goMain, 3000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_banner:
			if (!StringUtils.strIsEmpty(bannerUrl)) {
				redirectTo(bannerUrl);
			}
			break;
		case R.id.tv_banner_skip:
			redirectTo(null);
			break;
		default:
			break;
		}
	}

	private void redirectTo(String url) {
		if (isRedirect)
			return;
		isRedirect = true;
		// Cancels the pending timer so it cannot redirect again after a tap.
		handler.removeCallbacks(goMain);
		startActivity(new Intent(this, MainActivity.class));
		if (url != null) {
			WebActivity.openUI(this, url);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		// Stops the delayed redirect when the screen is destroyed first, for example by the back
		// key.
		handler.removeCallbacks(goMain);
		super.onDestroy();
	}
}

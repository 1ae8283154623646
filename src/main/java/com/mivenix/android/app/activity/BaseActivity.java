/*
 * Base for all screens. onCreate registers the activity with AppManager, then calls initView and
 * then initData, and onDestroy closes any loading dialog and unregisters. Subclasses call
 * super.onClick first, which debounces clicks and closes the screen for the title-bar back view.
 */
package com.mivenix.android.app.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.mivenix.android.app.AppManager;
import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.BitmapAsyncLoad;

/**
 * 界面基类：onCreate 中先 initView 再 initData；登记到 AppManager；
 * 统一处理标题栏返回键（R.id.iv_topbar_back），并提供提示、加载框等常用方法
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 两次点击的最短间隔（毫秒） */
	private static final long CLICK_INTERVAL = 500;

	/** 本界面，供内部类等使用 */
	protected Activity ui;
	protected Context context;

	/**
	 * Time of the last accepted click, shared by every view this activity listens to.
	 */
	private long lastClickTime;
	private ProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ui = this;
		context = this;
		AppManager.getAppManager().addActivity(this);
		// Order matters, because subclasses' initData reads views and adapters created in
		// initView.
		initView(savedInstanceState);
		initData();
	}

	@Override
	protected void onDestroy() {
		// Closing the dialog before the window goes away keeps it from staying attached to a
		// destroyed activity.
		CloseLoding();
		AppManager.getAppManager().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 设置布局、查找控件
	 */
	protected abstract void initView(Bundle savedInstanceState);

	/**
	 * 加载数据
	 */
	protected abstract void initData();

	/**
	 * 标题栏返回键关闭界面；间隔太短的重复点击不处理
	 */
	@Override
	public void onClick(View v) {
		long now = System.currentTimeMillis();
		// One 500 ms window covers all views: back at 1000 ms then another tap at 1300 ms drops
		// the second. The early return only skips the back handling here, and subclass code after
		// super.onClick still runs.
		if (now - lastClickTime < CLICK_INTERVAL) {
			return;
		}
		lastClickTime = now;
		if (v.getId() == R.id.iv_topbar_back) {
			finish();
		}
	}

	/**
	 * 沉浸式（透明）状态栏开关
	 */
	public void setImmerse(boolean immerse) {
		if (immerse) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	/**
	 * 退出应用
	 */
	public void AppExit() {
		AppManager.getAppManager().AppExit(this);
	}

	public void TostMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void ShowLoding() {
		ShowLoding("加载中……");
	}

	public void ShowLoding(String msg) {
		// The dialog is created once and reused, so later calls only change its message.
		if (loadingDialog == null) {
			loadingDialog = new ProgressDialog(this);
			loadingDialog.setCanceledOnTouchOutside(false);
		}
		loadingDialog.setMessage(msg);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void CloseLoding() {
		// Does nothing when no dialog was created or it is already closed.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	public void IntentActivity(Context context, Class<?> cls) {
		startActivity(new Intent(context, cls));
	}

	/**
	 * null 或 ""（不去空格）
	 */
	public boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public void LogE(String tag, String msg) {
		Log.e(tag, "" + msg);
	}

	/**
	 * 共用的图片异步加载器，默认图为默认头像
	 */
	public BitmapAsyncLoad getBitmapAsyncLoad() {
		// The default avatar bitmap is decoded again on every call.
		return BitmapAsyncLoad.getBitmapAsyncLoad(getApplicationContext(),
				BitmapFactory.decodeResource(getResources(), R.drawable.ic_default_head_pic));
	}
}

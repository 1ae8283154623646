/*
 * Keeps one process-wide stack of live activities in registration order. BaseActivity pushes each
 * activity in onCreate and removes it in onDestroy, so the last element is the most recently
 * created screen still alive. AppExit finishes every registered activity and empties the stack.
 */
package com.mivenix.android.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 应用程序 Activity 管理：BaseActivity 创建时入栈、销毁时出栈，栈顶即当前界面
 */
public class AppManager {

	private static final Stack<Activity> activityStack = new Stack<Activity>();
	private static final AppManager instance = new AppManager();

	private AppManager() {
	}

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 当前 Activity（栈中最后一个）；没有时为 null
	 */
	public Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	/**
	 * 退出应用：结束栈中所有 Activity
	 */
	public void AppExit(Context context) {
		// Loops over a copy, so the stack can change while activities are being finished without
		// disturbing the loop.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}

/*
 * Static helpers for dip/pixel conversion, screen and window sizes, measuring detached views,
 * estimating list scroll, reading the app version, and showing or hiding the soft keyboard. The
 * Context overloads read that context's resources, while getScreenWidth and getScreenHeight use
 * Resources.getSystem(), which is tied to no context.
 */
package com.mivenix.android.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 屏幕、尺寸换算、软键盘相关工具
 */
public class WindowUtils {

	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to nearest only for non-negative values; the int cast truncates toward zero. For
		// example, 3 dip at density 2.75 gives 8.25 + 0.5, which becomes 8.
		return (int) (dip * scale + 0.5f);
	}

	public static int px2dip(Context context, float px) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Example: 100 px at density 3 gives 33.33 + 0.5, which becomes 33.
		return (int) (px / scale + 0.5f);
	}

	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getWindowHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * 图片按屏幕宽度等比缩放后的宽高 {宽, 高}
	 */
	public static int[] getImageFixWidthHeight(int width, int height) {
		int screenWidth = getScreenWidth();
		// The multiplication comes before the division to keep integer precision: a screen 1080
		// wide and an 800×600 image give {1080, 810}. width must be non-zero.
		return new int[] { screenWidth, screenWidth * height / width };
	}

	/**
	 * 未显示的 View（如弹窗内容）测量后的宽
	 */
	public static int getViewWidth(View view) {
		measure(view);
		return view.getMeasuredWidth();
	}

	public static int getViewHeight(View view) {
		measure(view);
		return view.getMeasuredHeight();
	}

	private static void measure(View view) {
		// An UNSPECIFIED spec with size 0 lets the view take whatever size it wants; each getter
		// measures again.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}

	/**
	 * 列表已滚过的距离：第一个可见项之前各项按它的高度计，加上它被卷走的部分
	 */
	public static int getScrollY(AbsListView listView) {
		View first = listView.getChildAt(0);
		if (first == null) {
			return 0;
		}
		// Assumes every row is as tall as the first visible one. For example, position 5, height
		// 200 and top -50 give 1000 + 50 = 1050. With rows of mixed heights this is only an
		// estimate.
		return listView.getFirstVisiblePosition() * first.getHeight() - first.getTop();
	}

	public static String getAppVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string if the app's own package cannot be found.
			return "";
		}
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from the focused view; with no focus nothing is hidden.
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the current state, so it hides a keyboard that is already showing.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}
}

/*
 * Gives older screens one static entry point for logging, toasts, dialogs and page jumps. Logging
 * writes to android.util.Log at debug level. Every other method passes its arguments straight to
 * the matching UIHelper method, so behaviour and threading rules are UIHelper's. The two feed
 * methods reduce the DynamicBean to its dynamic id before the call.
 */
package com.mivenix.android.app.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.QuestionBean;

/**
 * 日志输出及旧版界面跳转、提示（转给 UIHelper）
 */
public class LogHelper {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void showToast(String msg) {
		UIHelper.TostMessage(msg);
	}

	public static AlertDialog.Builder createDialogBuilder(Context context) {
		return UIHelper.creteDialog(context);
	}

	public static void showConfirmDialog(String title, String msg,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener cancelListener) {
		UIHelper.showDialog(title, msg, clickListener, cancelListener);
	}

	public static void showQuestion(Context context, QuestionBean questionBean) {
		UIHelper.ShowQuestion(context, questionBean);
	}

	// 扫一扫
	public static void showScanner(Context context, String userId) {
		UIHelper.ShowSAO(context, userId);
	}

	public static void showUserPage(Context context, String userId) {
		UIHelper.ShowPersionPage(context, userId);
	}

	public static void showMyDynamic(Context context, String userId) {
		UIHelper.ShowMyDynamic(context, userId);
	}

	public static void showForward(Context context, int position, DynamicBean dynamicBean) {
		// dynamicBean must not be null, because its id is read before UIHelper is called.
		UIHelper.ShowForwardDynamicPage(context, dynamicBean.getDynamicId());
	}

	public static void showComments(Context context, int position, DynamicBean dynamicBean) {
		// Uses the same id lookup as showForward, but UIHelper opens the detail page instead of
		// the forward page.
		UIHelper.ShowDynamicInfo(context, dynamicBean.getDynamicId());
	}

	public static void showReport(Context context, int type, String id) {
		UIHelper.ShowReport(context, type, id);
	}
}

/*
 * Static helpers that the app's screens call for feedback and navigation: toasts, confirmation
 * dialogs, a single loading dialog, debug-only logging, activity launches with extras, a
 * double-tap guard, and registering the device push token with the server. Dialogs are built on
 * the activity that AppManager reports as current, so they appear over whatever screen is on top.
 * Toast, loading dialog, offline dialog, error-upload dialog and last-click time are kept in
 * static fields shared by every caller. For example, showLoading and clseLoding work as a pair on
 * the same progressDialog field.
 */
package com.mivenix.android.app.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.AppManager;
import com.mivenix.android.app.QRcode.CaptureActivity;
import com.mivenix.android.app.R;
import com.mivenix.android.app.activity.AboutUsActivity;
import com.mivenix.android.app.activity.AnswerInfo;
import com.mivenix.android.app.activity.BlackListActivity;
import com.mivenix.android.app.activity.ChangePasswardActivity;
import com.mivenix.android.app.activity.CommentDynamic;
import com.mivenix.android.app.activity.FastionQuestion;
import com.mivenix.android.app.activity.FeedBackActivity;
import com.mivenix.android.app.activity.ForwardDynamic;
import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.activity.MainActivity;
import com.mivenix.android.app.activity.MessageCenterActivity;
import com.mivenix.android.app.activity.MyDynamic;
import com.mivenix.android.app.activity.MyQRActivity;
import com.mivenix.android.app.activity.PersionPage;
import com.mivenix.android.app.activity.PrivacySetting;
import com.mivenix.android.app.activity.QuestionInfo;
import com.mivenix.android.app.activity.ReportActivity;
import com.mivenix.android.app.activity.StyleActivity;
import com.mivenix.android.app.beans.QuestionBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.imactivity.ChatingActivity;
import com.mivenix.android.app.imactivity.IMHelper;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.Params;

import org.json.JSONObject;

public class UIHelper {
	/**
	 * One toast is shared by the single-argument TostMessage. It is built on the application
	 * context, so it is not tied to any one activity.
	 */
	private static Toast toast = null;
	/**
	 * Holds the only loading dialog. Each showLoading replaces it, and clseLoding cancels it.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Remembered so that showOfflineDialog opens no second copy while one is still on screen.
	 */
	private static Dialog OfflineDialog = null;
	private static Dialog ErrorUpload = null;

	/**
	 * Reuses the shared toast, so a new message replaces the text of one already showing instead
	 * of queueing behind it.
	 */
	public static void TostMessage(String msg) {
		if (toast != null) {
			toast.setText(msg);
			toast.show();
		} else {
			toast = Toast.makeText(AppContext.getAppContext(), msg,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Builds a new toast on each call, outside the shared one, so the caller can set the duration.
	 */
	public static void TostMessage(String msg, int time) {
		Toast.makeText(AppContext.getAppContext(), msg, time).show();
	}

	public static AlertDialog.Builder creteDialog(Context context) {
		return new AlertDialog.Builder((context));
	}

	/**
	 * The confirm listener goes on the negative button and the cancel listener on the neutral one.
	 * The cancel flag decides whether back or an outside tap can dismiss the dialog.
	 */
	public static void showDialog(String title, String mess,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener cancleclickListener, boolean cancel) {
		creteDialog(AppManager.getAppManager().currentActivity())
				.setTitle(title).setMessage(mess)
				.setNegativeButton(R.string.sure, clickListener)
				.setNeutralButton(R.string.cancle, cancleclickListener)
				.setCancelable(cancel).show();
	}

	public static void showDialog(String title, String mess,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener cancleclickListener) {
		showDialog(title, mess, clickListener, cancleclickListener, true);
	}

	/**
	 * Single-button variant: the confirm listener sits on the positive button, and there is no
	 * cancel button.
	 */
	public static void showDialog(String title, String mess,
			DialogInterface.OnClickListener clickListener, boolean cancel) {
		creteDialog(AppManager.getAppManager().currentActivity())
				.setTitle(title).setMessage(mess)
				.setPositiveButton(R.string.sure, clickListener)
				.setCancelable(cancel).show();
	}

	public static void showOfflineDialog(String title, String mess,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener cancleclickListener) {
		// Opens a new dialog only when none exists or the previous one was dismissed. Repeated
		// offline events while it is visible are therefore ignored.
		if (OfflineDialog == null || !OfflineDialog.isShowing()) {
			// Not cancelable, so the user must choose one of the two buttons to close it.
			OfflineDialog = creteDialog(
					AppManager.getAppManager().currentActivity()).setTitle(title)
					.setMessage(mess)
					.setNegativeButton(R.string.logout, clickListener)
					.setNeutralButton(R.string.newloding, cancleclickListener)
					.setCancelable(false).show();
		}
	}

	public static void showDialog(String mess) {
		creteDialog(AppManager.getAppManager().currentActivity()).setMessage(mess)
				.setNegativeButton(R.string.sure, null).show();
	}

	public static void showErrorUploadDialog(String title, String mess,
			DialogInterface.OnClickListener clickListener,
			DialogInterface.OnClickListener cancleclickListener) {
		// Same single-instance guard as the offline dialog, using its own field so the two can be
		// shown independently.
		if (ErrorUpload == null || !ErrorUpload.isShowing()) {
			ErrorUpload = creteDialog(
					AppManager.getAppManager().currentActivity()).setTitle(title)
					.setMessage(mess)
					.setNegativeButton(R.string.submit_report, clickListener)
					.setNeutralButton(R.string.close, cancleclickListener)
					.setCancelable(false).show();
		}
	}

	/**
	 * Cancels any earlier loading dialog before creating a new one, so at most one is tracked.
	 * Touching outside does not close it, but back still can, since only setCanceledOnTouchOutside
	 * is turned off.
	 */
	public static void showLoading() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		progressDialog = new ProgressDialog(
				AppManager.getAppManager().currentActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage("加载中……");
		progressDialog.show();
	}

	/**
	 * Same as showLoading, except the caller supplies the message text.
	 */
	public static void showLoading(String msg) {
		if (progressDialog != null) {
			progressDialog.cancel();
		}

		progressDialog = new ProgressDialog(
				AppManager.getAppManager().currentActivity());
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	/**
	 * Cancels but keeps the reference. A later showLoading cancels it again before replacing it.
	 */
	public static void clseLoding() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	/**
	 * log信息输出e等级
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logE(String tag, String msg) {
		// Logging happens only when AppConif reports a debug build. Otherwise the call does
		// nothing.
		if (AppConif.isDebug())
			Log.e(tag, msg);
	}

	/**
	 * log信息输出i等级
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logI(String tag, String msg) {
		if (AppConif.isDebug())
			Log.i(tag, msg);
	}

	/**
	 * log信息输出d等级
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void logD(String tag, String msg) {
		if (AppConif.isDebug())
			Log.d(tag, msg);
	}

	/**
	 * Always adds a "content" string extra before starting the target.
	 */
	public static void intentActivity(Context context, Class<?> Class) {
		Intent itIntent = new Intent(context, Class);
		itIntent.putExtra("content", "");
		context.startActivity(itIntent);
	}

	public static void intentActivity(Context context, Class<?> Class,
			String name, int value) {
		Intent itIntent = new Intent(context, Class);
		itIntent.putExtra(name, value);
		context.startActivity(itIntent);
	}

	public static void intentActivity(Context context, Class<?> Class,
			String name, String value) {
		Intent itIntent = new Intent(context, Class);
		itIntent.putExtra(name, value);
		context.startActivity(itIntent);
	}

	/**
	 * A Class object is Serializable, so it can travel as the "transfer" extra for the target to
	 * read back.
	 */
	public static void intentActivity(Context context, Class<?> Class,
			Class<?> transferClass) {
		Intent itIntent = new Intent(context, Class);
		itIntent.putExtra("transfer", transferClass);
		context.startActivity(itIntent);
	}

	private static long lastClickTime;

	/**
	 * Reports a click as too fast when it comes within 500 ms of the last accepted one. A rejected
	 * click does not move the reference time. Example: accepted at 1000, then 1300 returns true
	 * and leaves 1000 in place, then 1600 (600 ms later) returns false and stores 1600.
	 * Synchronized so two threads cannot both pass the same window.
	 */
	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		} else {
			lastClickTime = time;
		}
		return false;
	}

	/**
	 * Asks for confirmation through the four-argument showDialog. Only the confirm button calls
	 * AppManager.AppExit, after dismissing the dialog.
	 */
	public static void appExit(final Context context) {
		showDialog("", context.getString(R.string.app_menu_surelogout),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AppManager.getAppManager().AppExit(context);
					}
				}, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	public static void ShowPersionPage(Context context, String userId) {
		Intent it = new Intent(context, PersionPage.class);
		it.putExtra("UserId", userId);
		context.startActivity(it);
	}

	public static void ShowMainPage(Context context, int type) {
		Intent it = new Intent(context, MainActivity.class);
		it.putExtra("type", type);
		context.startActivity(it);
	}

	/**
	 * Hides a column ("year", "month", "day") of the platform's date picker, found by its id, so
	 * the column order of the locale does not matter. A picker without that column is left as it is.
	 */
	public static void hideDatePickerField(DatePicker dp, String name) {
		int id = dp.getResources().getIdentifier(name, "id", "android");
		// getIdentifier returns 0 when the platform has no view with that name, so the lookup is
		// skipped in that case.
		View field = id != 0 ? dp.findViewById(id) : null;
		if (field != null) {
			field.setVisibility(View.GONE);
		}
	}

	public static void startRegistImServices(Context context,
			UserInfo userinfo) {
		// Delegates to the IMHelper singleton's login with the user's info.
		IMHelper.getInstance().login(userinfo);
	}

	/**
	 * Unlike ShowPersionPage, sends type 0 and passes the argument under the "nickName" key, not
	 * "UserId".
	 */
	public static void ShowPersionPage2(Context context, String userId) {
		Intent it = new Intent(context, PersionPage.class);
		it.putExtra("type", 0);
		it.putExtra("nickName", userId);
		context.startActivity(it);
	}

	public static void ShowMyDynamic(Context context, String userId) {
		Intent it = new Intent(context, MyDynamic.class);
		it.putExtra("Userid", userId);
		context.startActivity(it);
	}

	public static void ShowForwardDynamicPage(Context context, String id) {
		// The intent is built by the target activity's own setIntent, so the extra keys are
		// defined there.
		context.startActivity(ForwardDynamic.setIntent(context, id));
	}

	public static void ShowDynamicInfo(Context context, String id) {
		context.startActivity(CommentDynamic.setIntent(context, id));
	}

	public static void ShowLoginPage(Context context) {
		Intent it = new Intent(context, LoginActivity.class);
		context.startActivity(it);
	}

	public static void ShowAboutUsPage(Context context) {
		Intent it = new Intent(context, AboutUsActivity.class);
		context.startActivity(it);
	}

	public static void ShowFeedBack(Context context) {
		Intent it = new Intent(context, FeedBackActivity.class);
		context.startActivity(it);
	}

	public static void ShowStyle(Context context) {
		Intent it = new Intent(context, StyleActivity.class);
		context.startActivity(it);
	}

	public static void ShowQuestion(Context context, QuestionBean answerBean) {
		Intent it = new Intent(context, FastionQuestion.class);
		// The bean must be a type Intent.putExtra accepts, such as Serializable or Parcelable, for
		// this call to compile.
		it.putExtra("AnswerBean", answerBean);
		context.startActivity(it);
	}

	public static void ShowQuestionInfo(Context context, String questionId,
			int position) {
		Intent it = new Intent(context, QuestionInfo.class);
		it.putExtra("questionInfoId", questionId);
		it.putExtra("position", position);
		context.startActivity(it);

	}

	public static void ShowAnswerInfo(Context context, String answerId) {
		Intent it = new Intent(context, AnswerInfo.class);
		it.putExtra("AnswerInfoId", answerId);
		context.startActivity(it);
	}

	public static void ShowSAO(Context context, String userId) {
		Intent it = new Intent(context, CaptureActivity.class);
		it.putExtra("UserID", userId);
		context.startActivity(it);
	}

	public static void ShowMyQR(Context context) {
		Intent it = new Intent(context, MyQRActivity.class);
		context.startActivity(it);
	}

	public static void ShowChangePwd(Context context) {
		Intent it = new Intent(context, ChangePasswardActivity.class);
		context.startActivity(it);
	}

	/**
	 * The type is passed as a string, not the int used by ShowReport and ShowMainPage.
	 */
	public static void ShowBlacklist(Context context, String type) {
		Intent it = new Intent(context, BlackListActivity.class);
		it.putExtra("type", type);
		context.startActivity(it);
	}

	public static void ShowPrivacySetting(Context context) {
		Intent it = new Intent(context, PrivacySetting.class);
		context.startActivity(it);
	}

	public static void ShowReport(Context context, int type, String id) {
		Intent it = new Intent(context, ReportActivity.class);
		it.putExtra("type", type);
		it.putExtra("ID", id);
		context.startActivity(it);
	}

	public static void ShowMessege(Context context,int unReadCounts) {
		Intent it = new Intent(context, MessageCenterActivity.class);
		it.putExtra("unReadCounts", unReadCounts);
		context.startActivity(it);
	}

	public static void toChating(Context ctx, String toChatUserID) {
		// Logs the target id, then forwards with null order, type and timer values.
		LogUtils.e("User ID:" + toChatUserID + IMHelper.LOGIN_SUCCESSED);
		toChating(ctx, toChatUserID, null, null, null);
	}

	public static void toChating(Context ctx, String toChatUserID,
			String OrderID, String typeID, String timer) {
		// A null user id shows a short toast instead of opening the chat screen.
		if (toChatUserID != null) {
			Intent chatting = new Intent(ctx, ChatingActivity.class);
			chatting.putExtra("UserID", toChatUserID);
			ctx.startActivity(chatting);
		} else {
			Toast.makeText(ctx, "UserID Null", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the user's session token and the push token held by AppContext to the push-token URL.
	 * The listener reports the outcome with toasts.
	 */
	public static void registUmengPush(Context ctx, final UserInfo result) {
		Params params = Params.createParams();
		params.add("token", result.getToken());
		params.add("umeng_token", AppContext.getAppContext().getUmMessageToken());
		HttpUtils.postJson(URLs.URL_PUSH_TOKEN, params,
				new HttpUtils.Listener() {
					@Override
					public void onSuccess(JSONObject response) {
						// A null response or a missing "status" or "desc" key throws inside this
						// try block and is reported by the outer catch as a parsing failure.
						try {
							if (response != null
									&& !response.getString("status").equals(
											"200")) {
								TostMessage(response.getString("desc"));
								TostMessage(result.getDesc());
							} else {
								try {
									throw AppException.login(
											response.getString("status"),
											response.getString("desc"));
								} catch (AppException e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							TostMessage("注册友盟消息通知失败，数据解析异常");
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(String msg) {
						// Transport-level failure: the request never produced a JSON response.
						TostMessage("网络异常");
					}
				});
	}

}

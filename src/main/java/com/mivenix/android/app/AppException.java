/*
 * Serves two roles. As an Exception, its static factories sort failures into byte type codes. As a
 * singleton installed by init, it is the default UncaughtExceptionHandler. Each factory passes
 * through the private constructor, which stores type, code and message, logs to a file in debug
 * mode, and posts makeToast to the main thread with the activity current at that moment. Feedback
 * therefore appears as soon as an instance is created, whether or not it is thrown. makeToast maps
 * the type to a toast, an offline dialog or the login screen. An uncaught crash becomes a text
 * report that a dialog offers to email before the app exits.
 */
package com.mivenix.android.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mivenix.android.app.activity.LoginActivity;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.imactivity.IMHelper;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.PackageUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;

/**
 * 应用程序异常类：用于捕获异常和提示错误信息
 */

public class AppException extends Exception implements Thread.UncaughtExceptionHandler {

	/** 运行时异常-自定义异常消息 */
	public final static byte TYPE_CUSTOMEINFO = 0x09;
	/** 登录异常 */
	public final static byte TYPE_LOGIN = 0x10;
	/** 用户登陆超时 */
	public final static byte TYPE_TOKEN_EXPIRED = 0x11;
	/** 运行时异常 */
	public final static byte TYPE_RUN = 0x07;
	/** json解析异常 */
	public final static byte TYPE_JSON = 0x08;
	/** io异常 */
	public final static byte TYPE_IO = 0x06;
	/** xml解析异常 */
	public final static byte TYPE_XML = 0x05;
	/** http响应错误 */
	public final static byte TYPE_HTTP_ERROR = 0x04;
	/** http状态码 */
	public final static byte TYPE_HTTP_CODE = 0x03;
	/** socket异常 */
	public final static byte TYPE_SOCKET = 0x02;
	/** 网络异常 */
	public final static byte TYPE_NETWORK = 0x01;
	/** 默认消息内容*/
	private static String default_errorinfor = "";
	/** 异常类型 */
	private byte type;
	/** 异常代码 */
	private int code;

	/** 异常文本信息提示 */
	private String errorinfor;
	/** 系统默认的 UncaughtException 处理类 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	/** AppException 异常处理类单例 */
	private static AppException mUncaughtException = null;

	/**
	 * 构造方法私有
	 *
	 */
	private AppException() {
	}

	/**
	 * 根据型号、异常代码和异常描述构造异常类
	 *
	 * @param type
	 *            类型
	 * @param code
	 *            状态码
	 * @param info
	 *            错误消息
	 * @param excp
	 *            异常
	 */
	private AppException(byte type, int code, String info, Exception excp) {
		// Every factory method goes through here. Each one writes an error log when debug is on
		// and posts a message to the main thread.
		super(excp);
		this.type = type;
		this.code = code;
		this.errorinfor = info;
		// The log file is written only when AppConif reports debug.
		if (AppConif.isDebug()) {
			saveErrorLog(excp);
		}

		// The activity is taken at construction time. The message uses it even if another
		// activity comes to the front later.
		final Context context = AppManager.getAppManager().currentActivity();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Posted to the main looper because toasts and dialogs are shown from there.
				makeToast(context);
			}
		});
	}

	/**
	 * 获取AppException异常类实例
	 */
	public static AppException getInstance() {
		// Lazy creation with a second check under the lock. The singleton comes from the
		// no-argument constructor, so it posts no message and its type is 0.
		if (mUncaughtException == null) {
			synchronized (AppException.class) {
				if (mUncaughtException == null) {
					mUncaughtException = new AppException();
				}
			}
		}
		return mUncaughtException;
	}

	/**
	 * 初始化默认参数
	 *
	 */
	public void init() {
		// Stores the previous handler for fallback, then installs the singleton rather than this
		// instance.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(mUncaughtException);
	}

	/**
	 * The code fills the toast text; for example, http(404) formats http_status_code_error with
	 * 404.
	 */
	public static AppException http(int code) {
		return new AppException(TYPE_HTTP_CODE, code, default_errorinfor, null);
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP_ERROR, 0, default_errorinfor, e);
	}

	public static AppException socket(Exception e) {
		return new AppException(TYPE_SOCKET, 0, default_errorinfor, e);
	}

	public static AppException io(Exception e) {
		// Unknown host and refused connection count as network errors, any other IOException as
		// IO, and anything else as a run error; for example, FileNotFoundException gives TYPE_IO.
		if (e instanceof UnknownHostException
				|| e instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, default_errorinfor, e);
		} else if (e instanceof IOException) {
			return new AppException(TYPE_IO, 0, default_errorinfor, e);
		}
		return run(e);
	}

	public static AppException xml(Exception e) {
		return new AppException(TYPE_XML, 0, default_errorinfor, e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, 0, default_errorinfor, e);
	}

	public static AppException network(Exception e) {
		// ConnectException is a SocketException subclass, so this first check is what sends it to
		// TYPE_NETWORK instead of TYPE_SOCKET. MalformedURLException and every unmatched type both
		// become TYPE_HTTP_ERROR.
		if (e instanceof UnknownHostException
				|| e instanceof ConnectException) {
			return new AppException(TYPE_NETWORK, 0, default_errorinfor, e);
		} else if (e instanceof MalformedURLException) {
			return http(e);
		} else if (e instanceof SocketException) {

			return socket(e);
		} else {

			return http(e);
		}

	}


	public static AppException run(Exception e) {
		return new AppException(TYPE_RUN, 0, default_errorinfor, e);
	}


	public static AppException customeinfor(String errorInfor) {
		// Null or empty text becomes the fixed placeholder, which makeToast recognises and does
		// not show.
		if (errorInfor != null && !TextUtils.isEmpty(errorInfor)) {
			return new AppException(TYPE_CUSTOMEINFO, 0, errorInfor, null);
		}
		return new AppException(TYPE_CUSTOMEINFO, 0, "异常信息未知", null);
	}

	/**
	 * 根据STATUS 状态 判断返回当前状态的异常
	 *
	 * @param status
	 * @param errorInfor
	 */
	public static AppException login(String status, String errorInfor) {

		// status must not be null. "300" gives token-expired with the default message, and "301"
		// or "501" gives a login error with the server text. Any other status goes to
		// customeinfor, so login("500", "x") shows "x".
		if (status.equals("300")) {//用户TOKEN为登录超时
			return new AppException(TYPE_TOKEN_EXPIRED, 0, default_errorinfor, null);
		} else if (status.equals("301") || status.equals("501")) {
			return new AppException(TYPE_LOGIN, 0, errorInfor, null);
		} else {
			return AppException.customeinfor(errorInfor);
		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// Defers to the previous handler only when handleException declines, which happens only
		// for a null throwable.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}

	/**
	 * 自定义异常处理:收集错误信息&发送错误报告
	 *
	 * @param ex
	 * @return true:处理了该异常信息;否则返回false
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		// The report is built on the crashing thread before the hand-off.
		final String crashReport = getCrashReport(ex);

		new Thread() {
			public void run() {
				// prepare and loop give the new thread a message queue for the dialog. loop blocks
				// and keeps the thread alive while the dialog is up.
				Looper.prepare();
				sendAppCrashReport(crashReport);
				Looper.loop();
			}
		}.start();

		return true;
	}

	/**
	 * 获取APP崩溃异常报告
	 *
	 * @param ex
	 */
	private String getCrashReport(Throwable ex) {
		PackageInfo pinfo = PackageUtils.getPackageInfo();
		StringBuffer exceptionStr = new StringBuffer();
		// The report holds version name and code, the Android release and model, the message, then
		// one stack frame per line; causes are not added.
		exceptionStr.append("Version: " + pinfo.versionName + "(" + pinfo.versionCode + ")\n");
		exceptionStr.append("Android: " + Build.VERSION.RELEASE + "(" + Build.MODEL + ")\n");
		exceptionStr.append("Exception: " + ex.getMessage() + "\n");
		StackTraceElement[] elements = ex.getStackTrace();
		for (int i = 0; i < elements.length; i++) {
			exceptionStr.append(elements[i].toString() + "\n");
		}
		return exceptionStr.toString();
	}

	/**
	 * 异常处理
	 *
	 * @param ctx
	 */
	public void makeToast(Context ctx) {
		// A type matching no case, such as the singleton's 0, shows nothing.
		switch (this.getType()) {
			case TYPE_HTTP_CODE:
				String err = ctx.getString(R.string.http_status_code_error,
						this.getCode());
				Toast.makeText(ctx, err, Toast.LENGTH_SHORT).show();
				break;
			case TYPE_HTTP_ERROR:
				Toast.makeText(ctx, R.string.http_exception_error, Toast.LENGTH_SHORT).show();
				break;
			case TYPE_SOCKET:
				Toast.makeText(ctx, R.string.socket_exception_error,
						Toast.LENGTH_SHORT).show();
				break;
			case TYPE_NETWORK:
				Toast.makeText(ctx, R.string.network_not_connected,
						Toast.LENGTH_SHORT).show();
				break;
			case TYPE_XML:
				Toast.makeText(ctx, R.string.xml_parser_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case TYPE_IO:
				Toast.makeText(ctx, R.string.io_exception_error,
						Toast.LENGTH_SHORT).show();
				break;
			case TYPE_RUN:
				Toast.makeText(ctx, R.string.app_run_code_error,
						Toast.LENGTH_SHORT).show();
				break;
			case TYPE_JSON:
				// JSON failures show the same xml_parser_failed text as XML failures.
				Toast.makeText(ctx, R.string.xml_parser_failed,
						Toast.LENGTH_SHORT).show();
				break;
			case TYPE_CUSTOMEINFO:

				if (!this.getErrorinfor().equals("异常信息未知")) {
					Toast.makeText(ctx, this.getErrorinfor(),
							Toast.LENGTH_SHORT).show();
				}

				break;
			case TYPE_LOGIN:

				// The first button logs out of IM and exits the app. The second logs out and opens
				// LoginActivity from the current activity.
				UIHelper.showOfflineDialog("下线通知", this.getErrorinfor(), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						logoutIm();
						AppManager.getAppManager().AppExit(
								AppManager.getAppManager().currentActivity());
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logoutIm();
						Intent it = new Intent(AppManager.getAppManager()
								.currentActivity(), LoginActivity.class);
						AppManager.getAppManager().currentActivity()
								.startActivity(it);
						dialog.cancel();
					}
				});

				break;
			case TYPE_TOKEN_EXPIRED:

				// Opens the login screen first, then shows the user_login_longtime message.
				UIHelper.intentActivity(ctx, LoginActivity.class);
				UIHelper.TostMessage(ctx.getString(R.string.user_login_longtime));
				break;

		}


	}


	/**
	 * 安全退出
	 */
	private void logoutIm() {
		try {
			IMHelper.getInstance().logoutIm();
		} catch (Exception e2) {
			e2.printStackTrace();
			// When logout throws, the IM login flag is also cleared.
			IMHelper.LOGIN_SUCCESSED = false;
		}
	}

	/**
	 * 保存异常日志
	 *
	 */
	private void saveErrorLog(Exception excp) {
		String errorlog = "ErrorLog";
		String savePath = "errorlog.txt";
		String logFilePath = "";
		FileWriter fw = null;
		PrintWriter pw = null;
		try {
			String storageState = Environment.getExternalStorageState();
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				// The result is app save path + separator + "errorlog.txt" + separator +
				// "ErrorLog", so errorlog.txt is a directory holding a file named ErrorLog.
				savePath = FileUtils.getAppSavePath() + File.separator
						+ savePath + File.separator;
				logFilePath = savePath + errorlog;
			}
			// 判断是否可用sd卡,进行文件操作
			if (storageState.equals(Environment.MEDIA_MOUNTED)) {
				File file = new File(logFilePath);
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}

				if (!file.exists()) {
					file.createNewFile();
				}
				// Append mode, so each error adds a dated entry after earlier ones.
				fw = new FileWriter(file, true);
				pw = new PrintWriter(fw);
				pw.println(new Date().toString() + ":\n");
				excp.printStackTrace(pw);

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both writers are closed in finally even if writing failed; an error while closing fw
			// is ignored.
			if (pw != null) {
				pw.close();
			}
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
				}
			}
		}

	}

	/**
	 * 发送App异常崩溃报告   错误提交
	 *
	 * @param crashReport
	 */
	public void sendAppCrashReport(final String crashReport) {
		// The foreground activity is the dialog context. Both buttons end with AppExit on it; the
		// first starts an email chooser first, addressed to AppConif.getEmailList with the report
		// as body.
		final Context cont = AppManager.getAppManager().currentActivity();
		UIHelper.showErrorUploadDialog(cont.getResources().getString(R.string.app_error),
				cont.getResources().getString(R.string.app_error_message),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						Intent i = new Intent(Intent.ACTION_SEND);
						i.setType("message/rfc822");
						i.putExtra(Intent.EXTRA_EMAIL,
								AppConif.getEmailList());
						i.putExtra(Intent.EXTRA_SUBJECT, "来自android客户端 - 错误报告");
						i.putExtra(Intent.EXTRA_TEXT, crashReport);
						cont.startActivity(Intent.createChooser(i, "发送错误报告"));
						System.out.println(cont);
						AppManager.getAppManager().AppExit(cont);
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						System.out.println(cont);
						AppManager.getAppManager().AppExit(cont);
					}
				});
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getErrorinfor() {
		return errorinfor;
	}

	public void setErrorinfor(String errorinfor) {
		this.errorinfor = errorinfor;
	}


}

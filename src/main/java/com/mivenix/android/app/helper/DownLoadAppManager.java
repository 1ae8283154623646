/*
 * Checks a server for a newer app version, offers an update dialog, then downloads the package,
 * verifies it and hands it to the system installer. checkNewApp must run first, because it creates
 * the preferences helper that the dialog buttons write the last-choice time to. A confirmed update
 * calls downLoadApk. That shows a progress dialog and runs getFileFromServer on a worker thread,
 * checks the file with isSameSignedPackage, then calls installApk. Any failure is posted to the
 * handler, which shows a toast.
 */
package com.mivenix.android.app.helper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Map;

public class DownLoadAppManager {
	private Context context;
	/**
	 * Told false when no check runs or no update is offered; it is not called at all when an
	 * update dialog is shown.
	 */
	private DownLoadAppListener downLoadAppListener;
	private SharedPreferencesHelper sharedPreferencesHelper;

	public void setDownLoadAppListener(DownLoadAppListener downLoadAppListener) {
		this.downLoadAppListener = downLoadAppListener;
	}

	public interface DownLoadAppListener {
		public void isHasNewApp(boolean isHasNewApp);
	}

	public DownLoadAppManager(Context context) {
		this.context = context;
	}

	/**
	 * isManual bypasses the three-day throttle, so a user-triggered check always queries the
	 * server.
	 */
	public void checkNewApp(final boolean isManual) {
		LogUtils.e("----------checkNewApp----------------------");
		sharedPreferencesHelper = new SharedPreferencesHelper(context);
		// Stays 0 when nothing is stored or the value does not parse, so the elapsed time is huge
		// and the check runs.
		long updateAppTime = 0;
		try {
			updateAppTime = Long.parseLong(sharedPreferencesHelper
					.getString("updateAppTime"));
		} catch (Exception e) {
		}
		// Whole days since the last dialog choice, truncated: 3.9 days gives 3, which is not above
		// 3, so the check waits for the fourth full day.
		int between_days = (int) ((System.currentTimeMillis() - updateAppTime) / (1000 * 3600 * 24));
		if (between_days > 3 || isManual) {
			DC.getInstance().appVersion(
					new OnDataReturnListener() {
						@SuppressWarnings({ "unchecked", "unused" })
						@Override
						public void onDataReturn(String logId,
								Map<String, Object> map) {
							// A dialog needs status "200" and a result map whose have_new_version
							// is the string "true"; every other reply falls through to the
							// listener with false.
							if (map != null && !map.isEmpty()
									&& map.containsKey("status")) {
								if (!map.get("status").equals("200")) {
								} else {
									if (map.containsKey("result")) {
										Map<String, Object> newAppMap = (Map<String, Object>) map
												.get("result");
										if (newAppMap
												.containsKey("have_new_version")) {
											if (newAppMap.get(
													"have_new_version")
													.equals("true")) {
												// force_update must be the string "true" for the
												// dialog that cannot be dismissed; any other value
												// or a missing key gives the optional one.
												if (newAppMap
														.containsKey("force_update")
														&& "true".equals(newAppMap
																.get("force_update"))) {
													// Concatenating with "" turns a missing field into
													// the text "null" rather than a null argument.
													showForceUpdataDialog(
															newAppMap
																	.get("down_url")
																	+ "",
															newAppMap
																	.get("vesion_desc")
																	+ "",
															newAppMap
																	.get("new_version")
																	+ "");
												} else {
													showUpdataDialog(
															newAppMap
																	.get("down_url")
																	+ "",
															newAppMap
																	.get("vesion_desc")
																	+ "",
															newAppMap
																	.get("new_version")
																	+ "");
												}
												return;
											}
										}
									}
								}
							}
							if (downLoadAppListener != null) {
								downLoadAppListener.isHasNewApp(false);
							}
						}

						@Override
						public void onCacheReturn(String logId,
								Map<String, Object> objects) {
						}
					}, WindowUtils.getAppVersion(context));

		} else {
			if (downLoadAppListener != null) {
				downLoadAppListener.isHasNewApp(false);
			}
		}
	}

	/**
	 * 提示更新应用
	 * 
	 * @param url
	 * @param versionDesc
	 * @param version
	 */
	protected void showForceUpdataDialog(final String url,
			final String versionDesc, final String version) {
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle("版本升级:" + version);
		builer.setMessage(versionDesc);
		// There is no negative button and the dialog cannot be cancelled, so starting the download
		// is the only way out.
		builer.setCancelable(false);
		builer.setPositiveButton("确定升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				LogUtils.w(" ");
				downLoadApk(url);
				// Saved once the download has started, restarting the three-day wait for automatic
				// checks.
				sharedPreferencesHelper.putString("updateAppTime",
						System.currentTimeMillis() + "");
			}
		});
		AlertDialog dialog = builer.create();
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 提示更新应用
	 * 
	 * @param url
	 * @param versionDesc
	 * @param version
	 */
	protected void showUpdataDialog(final String url, final String versionDesc,
			final String version) {
		AlertDialog.Builder builer = new AlertDialog.Builder(context);
		builer.setTitle("版本升级:" + version);
		builer.setMessage(versionDesc);
		builer.setPositiveButton("现在升级", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoadApk(url);
				sharedPreferencesHelper.putString("updateAppTime",
						System.currentTimeMillis() + "");
			}
		});
		// Declining also records the time, so automatic checks stay quiet for the next three days.
		builer.setNegativeButton("下次吧", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sharedPreferencesHelper.putString("updateAppTime",
						System.currentTimeMillis() + "");
			}
		});
		AlertDialog dialog = builer.create();
		dialog.show();
	}

	/* 安装新版本应用 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	protected void downLoadApk(final String url) {
		ProgressDialog pd;
		pd = new ProgressDialog(context);
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);// 设置为水平进度条样式
		pd.setMessage("正在下载更新");
		pd.show();
		// Network and file work runs off the UI thread; the download loop moves the progress bar
		// as bytes arrive.
		new Thread() {
			public void run() {
				try {
					File file = getFileFromServer(url, pd);
					sleep(3000);
					// A package whose name or signatures differ from the installed app is deleted
					// and turned into a failure, so the catch dismisses the dialog and posts the
					// error toast.
					if (file != null && !isSameSignedPackage(file)) {
						file.delete();
						throw new Exception("安装包校验失败");
					}
					installApk(file);
					pd.dismiss();
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Returns true only when the archive parses and carries signatures, declares this app's
	 * package name, and its signature array equals the installed app's element by element in the
	 * same order.
	 */
	private boolean isSameSignedPackage(File file) throws Exception {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
				PackageManager.GET_SIGNATURES);
		return installed.signatures != null
				&& Arrays.equals(installed.signatures, archive.signatures);
	}

	/**
	 * 从服务器下载App
	 * 
	 * @param pd
	 */
	public static File getFileFromServer(String path, ProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Reached only when external storage is mounted; otherwise the method returns null.
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The bar's maximum comes from the response content length, which is -1 when the
			// server sends none.
			conn.setConnectTimeout(5000);
			// 获取到文件的大小s
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			// Every download overwrites the same fixed file in the storage root.
			File file = new File(Environment.getExternalStorageDirectory(),
					"pingwei.apk");

			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			// Running byte count: after three full reads of the 1024-byte buffer the bar shows
			// 3072.
			int total = 0;
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;
				// 获取当前下载量
				pd.setProgress(total);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this manager, so the
	 * toast for what -1 runs there and not on the download thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(context, "下载新版本失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Collects the header fields for requests to the message server. init reads package, version and
 * device data, setUmengField stores app key and channel, and writeTo copies all of them into a
 * JSON object. Fields not yet set are null when writeTo runs.
 */
package com.umeng.openim.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.umeng.openim.MsgConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发给消息服务器的请求头：应用、渠道、版本和设备信息
 */
public class Header {

	private static final String TAG = Header.class.getSimpleName();

	private String appkey;
	private String channel;
	private String packageName;
	private String versionCode;
	private String osVersion;
	private String deviceModel;

	/**
	 * 读应用包名、版本号和系统信息
	 */
	public void init(Context context) {
		packageName = context.getPackageName();
		try {
			// If this lookup fails, versionCode stays null; org.json put with a null value removes
			// the key, so writeTo then leaves it out.
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			versionCode = String.valueOf(info.versionCode);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		osVersion = Build.VERSION.RELEASE;
		deviceModel = Build.MODEL;
	}

	public void setUmengField(Context context, String appkey, String channel) {
		this.appkey = appkey;
		this.channel = channel;
	}

	public void writeTo(JSONObject json) throws JSONException {
		json.put(Constants.KEY_APPKEY, appkey);
		json.put(Constants.KEY_CHANNEL, channel);
		json.put(Constants.KEY_PACKAGE, packageName);
		json.put(Constants.KEY_VERSION_CODE, versionCode);
		json.put(Constants.KEY_SDK_VERSION, MsgConstant.SDK_VERSION);
		json.put(Constants.KEY_PROTO_VER, MsgConstant.PROTOCOL_VERSION);
		json.put("os", "Android");
		json.put("os_version", osVersion);
		json.put("device_model", deviceModel);
	}
}

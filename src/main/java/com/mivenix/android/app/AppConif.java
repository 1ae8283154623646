/*
 * Keeps the app's static configuration: build version, debug flag, server host, storage directory
 * names, crash-report recipients, cache and sync intervals, and broadcast action names. In this
 * class, setVersion is the one method with side effects beyond its own field. It stores the
 * version, sets DEBUG from it and points URLs at the matching host, so it has to run before any
 * request URL is built. setDebug can override the flag afterwards. Every other method returns a
 * constant.
 */
package com.mivenix.android.app;

import com.zenvidex.module.app.Version;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;

public class AppConif {

	/**
	 * Starts as Debug while DEBUG starts false, so isDebug reports false until setVersion or
	 * setDebug runs.
	 */
	private static Version version = Version.Debug;
	private static boolean DEBUG = false;

	public static Version getVersion() {
		return version;
	}
	/**
	 * A null version, or any value other than the three handled, leaves both DEBUG and the host
	 * unchanged.
	 */
	public static void setVersion(Version _version) {
		AppConif.version = _version;


		// 开发版本和测试版本开启调试，正式版本关闭
		if (_version == Version.Debug) {
			AppConif.DEBUG = true;
		} else if (_version == Version.Open_Test) {
			AppConif.DEBUG = true;
		} else if (_version == Version.Release) {
			AppConif.DEBUG = false;
		}


		// Open_Test and Release pass the same host, so here they differ only in the debug flag.
		if (_version == Version.Debug) {
			URLs.setHost("dev-api.example"); //开发服务器地址
		} else if (_version == Version.Open_Test) {
			URLs.setHost("api.example"); //公开测试服务器地址
		} else if (_version == Version.Release) {
			URLs.setHost("api.example"); //正式环境服务器地址
		}


	}
	public static boolean isDebug() {
		return DEBUG;
	}
	/**
	 * A later setVersion call replaces the value set here.
	 */
	public static void setDebug(boolean _debug) {
		AppConif.DEBUG = _debug;
	}

	/**
	 * Returns the shared array itself; AppException puts it in the crash-report email as the
	 * recipient list.
	 */
	public static String[] getEmailList() {
		return EMAIL_LIST;
	}
	private static final String[] EMAIL_LIST = {
			"crash-report@mail.example"};


	private static final String SHAREDPREF_FILENAME = "loginInfo";
	/**
	 * 得到本地的SharePerference保存用户登陆，密码，上次登陆时间等信息的文件名称
	 */
	public static String getSharedprefFilename() {
		return SHAREDPREF_FILENAME;
	}

	/**
	 * 得到缓存过期的时间
	 */
	public static int getCacheTime() {
		if (HttpUtils.getNetworkType() == 1) {
		}
		// Returns 3600 seconds (one hour) on every network type.
		return CACHETIME_CMNET;
	}
	//默认缓存时间s令查看的Dynamic,Frends,UserInfo,SelectUserInfo
	private static final int CACHETIME_CMNET = 60 * 60;     //3600

	//wifi状态下的缓存时间
	private static final int CACHETIME_WIFI = 60 * 60;

	/**
	 * 得到APP保存的目录名称
	 */
	public static String getAppSaveroot() {
		return APP_SAVEROOT;
	}

	private static final String APP_SAVEROOT = "MIVENIX";

	/**
	 * 得到二维码图片保存的目录名称
	 */
	public static String getQraFileroot() {
		return QRA_FILEROOT;
	}

	private static final String QRA_FILEROOT = "qrafileroot";

	/**
	 * 高清图片根目录
	 */
	public static String getHdPictureRoot() {
		return HD_PTCTURE;
	}

	public static String getImVoiceRoot() {
		return IM_VOICE;
	}

	private static final String IM_VOICE = "pingweiIM";
	private static final String HD_PTCTURE = "pinweiHdPic";

	public static final String INTENT_UPDATA_USERINFO = "com.mivenix.action.UPDATA_USERINFO";
	public static final String INTENT_UPDATA_DYNAMIC = "com.mivenix.action.UPDATA_DYNAMIC";

   /**
	* 获取默认的未读信息同步时间间隔s,正整数
    * @return 和服务器同步时间间隔
    */
	public static int getDefaultUpdatetime() {
		return DEFAULT_UPDATETIME;
	}

	/**
	 * 60 * 60 * 2 = 7200 seconds.
	 */
	private static final int DEFAULT_UPDATETIME = 60 * 60 *2;  // 2小时
}

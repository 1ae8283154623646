/*
 * Application subclass that starts process-wide services and gives static access to the IM kit,
 * push token, stored user data and last known location. onCreate fixes the Release version, which
 * sets host and debug flag, then publishes the instance and stops in the TCMS service process. In
 * the main process it binds the IM hooks, starts IM, fills payment settings and fetches the push
 * token. It then starts location updates and sets up xUtils, directories and Glide. Each location
 * result becomes a LocationBean that a main-thread Handler passes to setAdderss. IM kit and core
 * are cached statically per user id.
 */
package com.mivenix.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWChannel;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.wxlib.util.SysUtil;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.MemoryCategory;
import com.zenvidex.jar.pay.alipay.AliPayConfig;
import com.zenvidex.module.app.Version;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.app.ChannelConfig;
import com.mivenix.android.app.beans.LocationBean;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.imactivity.ConversationListOperationCustomSample;
import com.mivenix.android.app.imactivity.ConversationListUICustomSample;
import com.mivenix.android.app.imactivity.IMHelper;
import com.mivenix.android.app.imactivity.NotificationInitSampleHelper;
import com.mivenix.android.app.imactivity.NotificationUtils;
import com.mivenix.android.app.imactivity.UmengIMChatingItemBg;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.umeng.openim.OpenIMAgent;

import java.util.Map;

import org.xutils.x;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends MultiDexApplication implements AMapLocationListener {
	/**
	 * Assigned in onCreate; static getters return null before the application has been created.
	 */
	public static AppContext appContext;

	public static boolean is_enable_image_tag= false;

	/**
	 * Only written by setMap and read by getMap.
	 */
	private static Map<String, Long> map;
	/**
	 * iM组件
	 */
	private static YWIMCore imCore;
	/**
	 * IM登陆API
	 */
	private static YWIMKit mIMKit;

	/**
	 * User id that mIMKit was built for; getImkit compares the requested id with it to decide
	 * whether to rebuild.
	 */
	private static String mIMKitUserId;


	/**
	 * Static, so the token fetched in onCreate is shared by every caller of getUmMessageToken.
	 */
	private static String umMessageToken = null;

	private NotificationUtils notificationUtils;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// onLocationChanged is the only sender, and it always puts a LocationBean in obj.
			AppContext.this.setAdderss((LocationBean) msg.obj);
		}
	};
	private LocationBean address;
	private LocationManagerProxy mAMapLocationManager;

	private void initOpenIMEnv() {
		// SysUtil gets the application before the process check. The early return only ends this
		// method; onCreate repeats the check and stops there in the service process.
		SysUtil.setApplication(this);
		//TCMS服务进程中不再继续初始化
		if (SysUtil.isTCMSServiceProcess(this)) {
			return;
		}
	}

	@Override
	public void onCreate() {

		super.onCreate();
		LogUtils.e("启动应用");
		is_enable_image_tag = false;

		ChannelConfig.setEnableChannel(false);

		ChannelConfig.setCurrentChannel("兼职猫");

		//正式环境服务器
		AppConif.setVersion(Version.Release);

         // Logged after setVersion, so it shows the Release host.
         LogUtils.w("URLs.HOST:"+URLs.getHost());
		LogUtils.w("URLs.URL_INVITER_LIST:"+URLs.URL_INVITER_LIST);

		// Published before the service-process check, so getAppContext works in that process too.
		appContext = this;


		initOpenIMEnv();
		//TCMS服务进程中不再继续初始化
		if (SysUtil.isTCMSServiceProcess(this)) {
			return;
		}

		YWChannel.setEnableAutoLogin(false);


		//初始化API
		initIM();

		//初始化支付宝SDK
		initAlipay();

		initBugly(getApplicationContext());

		//初始化消息推送组件
		notificationUtils = NotificationUtils.instance(this);
		// notificationUtils must be assigned before initNotification, which calls it.
		initNotification();

		// The proxy must exist before requestLocation uses it.
		mAMapLocationManager = LocationManagerProxy.getInstance(this);
		requestLocation();

		//xUtils网络请求组件
		x.Ext.init(this);
		x.Ext.setDebug(true);

		//初始化文件目录
		FileUtils.initDir();

		//设置 Glide 内存占用
		Glide.get(this).setMemoryCategory(MemoryCategory.LOW);


	}

	private void initBugly(Context context) {
	}

	/**
	 * IM组件初始化
	 */
	private void initIM() {
		initImBind();

		//初始化
		OpenIMAgent im = OpenIMAgent.getInstance(this);
		im.init();
	}

	private void initAlipay(){
		//合作商户ID
		AliPayConfig.PARTNER="";
		//收款支付宝账号
		AliPayConfig.SELLER="";
		//商户私钥
		AliPayConfig.RSA_PRIVATE="";
		//支付宝公钥
		AliPayConfig.RSA_PUBLIC="";
	}

	/**
	 * 绑定自定义的IM界面和通知
	 */
	private void initImBind() {
		// Registers classes that the IM kit applies at each point cut: conversation list look,
		// conversation list actions, chat item background and notifications.
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUICustomSample.class);
		AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT, ConversationListOperationCustomSample.class);

		AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT, UmengIMChatingItemBg.class);

		AdviceBinder.bindAdvice(PointCutEnum.NOTIFICATION_POINTCUT, NotificationInitSampleHelper.class);
	}

	/**
	 * 获取IMKIT
	 *
	 * @param userID
	 */
	public static YWIMKit getImkit(String userID) {
		// The kit is created again whenever the id differs from the one the cached kit was made for.
		synchronized (AppContext.class) {
			// Runs under the class lock, so concurrent callers asking for a new id build one kit.
			// TextUtils.equals treats two nulls as equal, so a null id reuses an existing kit
			// built for null.
			if (mIMKit == null || !TextUtils.equals(userID, mIMKitUserId)) {
				mIMKit = (YWIMKit) YWAPI.getIMKitInstance(userID, "YOUR_IM_APP_KEY");
				mIMKitUserId = userID;
				// Clearing the core makes getImCore fetch it again from the new kit, so the kit
				// and the core always belong to the same user.
				imCore = null;
			}
		}
		return mIMKit;
	}

	public static YWIMKit getImkit() {

		// Reads the logged-in user from shared preferences on every call.
		UserInfo userInfo = SharePerferncesUtil.getInstance()
				.getUserInfo();

		// The kit is built only for a stored IM id longer than one character. Otherwise
		// this returns the current kit, null if none was built yet.
		if (userInfo != null && userInfo.getImUserID() != null
				&& userInfo.getImUserID().length() > 1) {
			getImkit(userInfo.getImUserID());
		}
		return mIMKit;
	}

	/**
	 * A null id, or an id of length 0 or 1, skips the refresh and returns the cached core, which
	 * may be null. Otherwise the core is fetched when it is missing or the id differs. getImkit
	 * may rebuild the kit and clear imCore before the assignment refills it.
	 */
	public static YWIMCore getImCore(String userID) {
		//获取IMKIT 获取IMCORE
		if (userID != null && userID.length() > 1
				&& (imCore == null || !TextUtils.equals(userID, mIMKitUserId))) {
			imCore = getImkit(userID).getIMCore();
		}
		return imCore;
	}

	public static YWIMCore getImCore() {
		//获取IMKIT 获取IMCORE
		UserInfo userInfo = SharePerferncesUtil.getInstance()
				.getUserInfo();
		if (userInfo != null && userInfo.getImUserID() != null
				&& userInfo.getImUserID().length() > 1) {
			// The core is taken again when the stored id differs from the cached kit's id.
			getImCore(userInfo.getImUserID());
		}
		return imCore;
	}


	/**
	 * 获取消息推送token
	 */
	private void initNotification() {
		umMessageToken = notificationUtils.initNotifi(this);
	}

	/**
	 * A token shorter than five characters, including an empty one, counts as missing and is
	 * fetched again. The result is returned even if the retry is still short.
	 */
	public String getUmMessageToken() {
		if (umMessageToken == null || umMessageToken.length() < 5) {
			initNotification();
		}
		return umMessageToken;
	}

	/**
	 * 重启IM组件
	 */
	public void restartImServices() {
		// Performs only the logout step.
		logoutIm();
	}

	/**
	 * 安全退出
	 */
	private void logoutIm() {
		// Exceptions from logout are printed and swallowed, so the caller keeps running.
		try {
			IMHelper.getInstance().logoutIm();
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	/**
	 * 请求地理位置
	 */
	public void requestLocation() {
		// Results return to this instance through onLocationChanged(AMapLocation).
		mAMapLocationManager.requestLocationData("lbs", -1, 10f, this);
	}

	public static Map<String, Long> getMap() {
		return map;
	}

	public static void setMap(Map<String, Long> map) {
		AppContext.map = map;
	}

	public static AppContext getAppContext() {
		return appContext;
	}

	public static void setAppContext(AppContext appContext) {
		AppContext.appContext = appContext;
	}

	/** 旧版代码取应用实例及当前登录用户的入口（用户资料存于 SharePerferncesUtil） */
	public static AppContext getInstance() {
		return appContext;
	}

	public UserInfo getUserInfo() {
		// Reads storage on each call; nothing is cached here.
		return SharePerferncesUtil.getInstance().getUserInfo();
	}

	public String getToken() {
		return SharePerferncesUtil.getInstance().getToken();
	}

	public LocationBean getLocation() {
		return getAdderss();
	}


	/**
	 * 获取地址 ，默认为缓存的地址
	 */
	public LocationBean getAdderss() {
		// The placeholder, with isLocation false and coordinates 0,0, is stored and returned on
		// every call until setAdderss replaces it.
		if (this.address == null) {
			LocationBean localLocationBean = new LocationBean();
			localLocationBean.setLocation(false);
			localLocationBean.setAddress("定位失败");
			localLocationBean.setLat(0.0D);
			localLocationBean.setLng(0.0D);
			localLocationBean.setDistrict("");
			localLocationBean.setProvince("");
			localLocationBean.setCity("");
			localLocationBean.setStreet("");
			this.address = localLocationBean;
		}
		return this.address;
	}

	/**
	 * 设置地址
	 *
	 * @param localLocationBean
	 */
	public void setAdderss(LocationBean localLocationBean) {
		this.address = localLocationBean;
	}

	/**
	 * Only the AMapLocation callback acts; the platform listener callbacks here and below do
	 * nothing.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {

		LocationBean location = new LocationBean();
		String locationAdr;

		// Success needs a non-null result with error code 0. Otherwise the bean is marked failed
		// with coordinates 0,0, and the address is the failure prefix plus the error message, or
		// the text "null" when aMapLocation is null.
		if (aMapLocation != null
				&& aMapLocation.getAMapException().getErrorCode() == 0) {

			locationAdr = aMapLocation.getAddress();
			location.setAddress(locationAdr);
			location.setLocation(true);
			location.setLat(aMapLocation.getLatitude());
			location.setLng(aMapLocation.getLongitude());
			location.setProvince(aMapLocation.getProvince());
			location.setCity(aMapLocation.getCity());
			location.setDistrict(aMapLocation.getDistrict());
			// The street field takes the road value.
			location.setStreet(aMapLocation.getRoad());

		} else {
			String errorMessage = null;
			if (aMapLocation != null) {
				errorMessage = aMapLocation.getAMapException().getErrorMessage();
				UIHelper.logE("AmapErr", "Location ERR:"
						+ aMapLocation.getAMapException().getErrorCode()
						+ errorMessage);
			}
			locationAdr = "定位失败:"
					+ errorMessage;
			location.setLocation(false);
			location.setAddress(locationAdr);
			location.setLat(0);
			location.setLng(0);
			location.setDistrict("");
			location.setProvince("");
			location.setCity("");
			location.setStreet("");
		}
		// Handed to the handler instead of stored directly, so setAdderss runs on the main thread.
		Message message = new Message();
		message.obj = location;
		handler.sendMessage(message);

	}


}

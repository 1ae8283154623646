/*
 * Hosts a WebView page and registers this activity with its JavaScript as "htmlInterface", turning
 * page calls into native screens, image picking, uploads and Alipay or WeChat payments. initView
 * builds the views, then initData configures the WebView, installs the clients, rebuilds the
 * intent URL through recountUrl and loads it. Results come back through onActivityResult,
 * onDataReturn, onAliPayEvent and onResp, and most are handed to the page by loading javascript:
 * URLs such as resultForPayFunction or returnCoverOrImage. pageUrl, recorded in onPageStarted,
 * gates the token, payment and upload bridge methods through isAppPage. Bridge methods run on a
 * WebView thread rather than the main thread, so UI work is posted to mHandler or callBack.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.SlidingDrawer;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.zenvidex.jar.pay.alipay.AliPay;
import com.zenvidex.jar.pay.alipay.Goods;
import com.zenvidex.jar.pay.alipay.IAliPayEvent;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.event.FirstEvent;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.ImageCompressUtil;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.PackageUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.ShareUtils;
import com.mivenix.android.app.utils.StringUtils;
import com.mivenix.android.app.widget.TopBar;
import com.mivenix.android.app.widget.WaitDialog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnDataReturnListener routes DC request results to onDataReturn, IWXAPIEventHandler
 * routes WeChat responses to onResp, and IAliPayEvent routes Alipay results to onAliPayEvent.
 */
public class WebActivity extends BaseActivity implements OnDataReturnListener,IWXAPIEventHandler,IAliPayEvent {
	/**
	 * Shared by the WebView file chooser and uploadImageToWardrobe; onActivityResult tells them
	 * apart by whether mUploadMessage holds a pending callback.
	 */
	protected static final int FILECHOOSER_RESULTCODE=1;
	/**
	 * Request code of clotheDiyUpload; its picks are compressed and sent through DC.clotheUploads.
	 */
	protected static final int CLOTHEDIY_RESULTCODE = 7;
	/**
	 * Any result for this code reloads the page; it is also the base of FASHION_IMAGE_CODE.
	 */
	public static final int BUY_CLOTHES_PLAN_REQUEST = 2;
	@Deprecated
	public static final String URL_SHOW_URL = "urlshowurl";
	/**
	 * Same key string as the deprecated URL_SHOW_URL, so intents built by openUI with the old key
	 * are still read by initData.
	 */
	public static final String Extra_URL = "urlshowurl";
	public static final String Extra_Is_Show_Title_Bar = "Extra_Is_Show_Title_Bar";
	/**
	 * Used when the intent carries no Extra_Is_Show_Title_Bar, so the top bar starts hidden.
	 */
	protected static final boolean showTitleBar_Default = false;
	/**
	 * Set by onResp when WeChat returns errCode 0; onStart then reloads url once and clears it.
	 */
	public static boolean IS_WX_PAY_SUCCESS = false;
	/*for 微信支付*/
	/**
	 * 微信支付
	 */
	public static IWXAPIEventHandler iWXAPIEventHandler = null;
	/**
	 * 支付宝支付
	 */
	public static IAliPayEvent iAliPayEvent = null;
	
	public static final String pay_wallet="wallet";/*钱包RUL支付*/
	public static final String pay_alipay="alipay";/*支付宝支付*/
	public static final String pay_weixinpay="weixinpay";/*微信支付*/
	public static final String pay_none="none";/*未支付*/
	
	/**
	 * Meant to hold one of the four pay_ constants; it starts as pay_none.
	 */
	public static String pay_current=pay_none;/*当前支付*/
	
	/**
	 * Created in initView, configured in initData, and destroyed and set to null in onDestroy.
	 */
	protected WebView webView = null;
	/**
	 * Written by createCameraIntent with the DCIM/browser-photo file the camera is told to write
	 * to.
	 */
	protected String mCameraFilePath=null;
	/**
	 * Built on the thread that constructs the activity, so Runnables posted from bridge or payment
	 * threads run there and may touch views.
	 */
	protected Handler mHandler=new Handler();
	
	/**
	 * Set to this in onCreate; copied into the static iAliPayEvent and called directly by the H5
	 * payment thread.
	 */
	protected IAliPayEvent iAliPayEvent_tmp=null;
	
	
	/**
	 * True between onPause and onResume; onPageStarted skips the loading dialog while it is set.
	 */
	protected boolean pased = false;
	/** 当前页面的地址，只有本站页面能通过桥拿到令牌、发起支付和上传 */
	private volatile String pageUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// This application context backs the midLogin toast and the openUI calls for
		// WebAlipayActivity and LoginActivity.
		context=this.getApplicationContext();
		
		// Filled before the WebView exists, so the payment paths in shouldOverrideUrlLoading
		// always find a listener.
		iAliPayEvent_tmp=this;
	}

	/** 原始url */
	protected String originalUrl;
	/** 用来请求的url */
	protected String url;
	/** The Constant SELECT_CITY_REQUEST. */
	protected final int SELECT_CITY_REQUEST = 3;
	
	/**
	 * Result of userArchive; when it returns the WebView steps back one page.
	 */
	private final int FASHION_RECORD_REQUEST = 4;
	
	/**
	 * Equals 2 + 3 = 5; used by consultantUpload, whose first picked image is sent to
	 * cropImageUri.
	 */
	private final int FASHION_IMAGE_CODE = BUY_CLOTHES_PLAN_REQUEST + 3;
	
	/**
	 * Result of the crop started by cropImageUri; on RESULT_OK the file at imageFilePath is
	 * uploaded.
	 */
	private final int IMAGE_CUT = 6;
	
	/**
	 * Output file chosen by cropImageUri when takePhoto is false; read when IMAGE_CUT returns.
	 */
	private String imageFilePath;
	
	/**
	 * Result of multiplePhotosUpload; every picked path is uploaded through
	 * uploadFashionMultipeImages.
	 */
	private final int IMAGE_REQUEST_CODE = 1002;
	
	/**
	 * Result of applyImgsUpload; picked paths go to uploadSoldImages.
	 */
	private final int SOLD_REQUEST_CODE = 87;
	
	/**
	 * Read once in initView; changeUserStatus edits it and writes it back to preferences.
	 */
	protected UserInfo userInfo;

	/**
	 * Set by uploadImageToWardrobe and sent with the fashionUploads request.
	 */
	protected String wardrobeType;
	protected WaitDialog waitDialog;
	
	/**
	 * 菜单
	 */
	protected SlidingDrawer slidingDrawer;
	/**
	 * In the sliding drawer: confirm reloads url, cancel only hides the drawer.
	 */
	protected Button confirm;
	protected Button cancel;

	private TopBar topBar;
	
	/**
	 * Pending file-chooser callback; onActivityResult answers it, with null when nothing was
	 * chosen, and clears it so the next chooser can start.
	 */
	protected ValueCallback<Uri> mUploadMessage; 
	
	
	/**
	 * 基于根Activity的context,因为有的Activity会被销毁
	 */
	protected Context context=null;
	
	/**
	 * Second handler on the same thread as mHandler, used by the picture-picker bridge methods.
	 */
	protected Handler callBack = new Handler();
	
	/**
	 * Collects picked paths for IMAGE_REQUEST_CODE and is cleared right after the upload starts,
	 * so picks never carry over.
	 */
	private ArrayList<String> fashionImagesPathList = new ArrayList<String>();
	
	/**
	 * Collects picked paths for SOLD_REQUEST_CODE, cleared the same way after each upload.
	 */
	protected ArrayList<String> soldImagesPathList = new ArrayList<String>();
	
	/**
	 * Views are looked up before initListener runs, because it dereferences confirm and cancel.
	 */
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.url_show);
		
		findViewById(R.id.iv_topbar_back)
				.setOnClickListener(this);
		topBar = ((TopBar) findViewById(R.id.topbar));
		topBar.setVisi(true, false, false, true, false, false);
		
		// The stored user is read once here, so later preference changes are not seen until
		// changeUserStatus writes this copy.
		userInfo = SharePerferncesUtil.getInstance().getUserInfo();
		webView = (WebView) findViewById(R.id.webview);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.sliding);

		confirm = (Button) slidingDrawer.findViewById(R.id.confirm);
		cancel = (Button) slidingDrawer.findViewById(R.id.cancel);
		// The menu drawer stays hidden until showMenu or the back key on an order-pay page shows
		// it.
		slidingDrawer.setVisibility(View.GONE);

		waitDialog = new WaitDialog(this);
		
		initListener();
	}
	
	/**
	 * Runs at the end of initView, after confirm and cancel have been found.
	 */
	protected void initListener(){
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}
	
	protected WebChromeClient webChromeClient=new WebChromeClient() { 
		/*设置应用程序的标题title*/
        @Override
        public void onReceivedTitle(WebView view, String title) {  
        	// A String argument resolves to this class's setTitle(String), which writes to topBar
        	// rather than the window title.
        	WebActivity.this.setTitle(title);
            super.onReceivedTitle(view, title);  
        }
		
        // The callback is kept so onActivityResult can answer it; a null callback starts no
        // picker.
        public void openFileChooser(ValueCallback<Uri> uploadMsg) { 
            if(uploadMsg!=null){ 
                mUploadMessage = uploadMsg; 
                Intent i = new Intent(WebActivity.this, SelectPictureActivity.class); 
                WebActivity.this.startActivityForResult(i, FILECHOOSER_RESULTCODE); 
            } 
        }
        
        // Takes a raw ValueCallback and ignores acceptType; every overload uses
        // FILECHOOSER_RESULTCODE, so onActivityResult answers them all the same way.
        public void openFileChooser(ValueCallback uploadMsg, String acceptType) { 
            if(uploadMsg!=null){ 
                mUploadMessage = uploadMsg; 
                Intent intent = new Intent(WebActivity.this, SelectPictureActivity.class); 
                WebActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE); 
            } 
        }
        
        // Same as the other overloads but passes SELECTPICTUREHASPICTURES 8; only the first picked
        // path is ever returned to the page.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) { 
            if(uploadMsg!=null){ 
                mUploadMessage = uploadMsg; 
                Intent intent=new Intent(WebActivity.this, SelectPictureActivity.class);
                intent.putExtra("SELECTPICTUREHASPICTURES", 8);
                WebActivity.this.startActivityForResult(intent, FILECHOOSER_RESULTCODE); 
            } 
        }
		
        // This method and createChooserIntent ignore their arguments and build the same in-app
        // picker intent with the 8 extra.
        protected Intent createDefaultOpenableIntent() { 
        	Intent intent=new Intent(WebActivity.this, SelectPictureActivity.class);
        	intent.putExtra("SELECTPICTUREHASPICTURES", 8);
        	return intent;
        }
        
        protected Intent createChooserIntent(Intent... intents) { 
        	Intent intent=new Intent(WebActivity.this, SelectPictureActivity.class);
            intent.putExtra("SELECTPICTUREHASPICTURES", 8);
        	return intent; 
        }
        
        // Create an intent for the camera.
        protected Intent createCameraIntent() { 
        	// The DCIM/browser-photo folder is created if absent, the mkdirs result is ignored,
        	// and the file is named after the current milliseconds.
        	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);  
            File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photo");  
            cameraDataDir.mkdirs();  
            mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));  
            return intent;  
        }
        
        // Create an intent for the camcorder.
        protected Intent createCamcorderIntent() { 
            return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }
        
        // Create an intent for the audio recorder.
        protected Intent createSoundRecorderIntent() { 
            return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION); 
        }
		
	};
	
	/**
	 * 临时统一支付回调
	 */
	@Override
	public void onAliPayEvent(String errorCode,Object extData) {
		LogUtils.w("errorCode:"+errorCode);
		jsPayResultCode(pay_alipay, errorCode, "");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.w(" ");
		LogUtils.w("IS_WX_PAY_SUCCESS:"+IS_WX_PAY_SUCCESS);
		LogUtils.w("IS_WX_PAY_SUCCESS url:"+url);
		// A successful WeChat payment reloads the rebuilt url once when the activity becomes
		// visible again; clearing the flag stops later restarts from reloading.
		if(IS_WX_PAY_SUCCESS){
			webView.loadUrl(url);
            IS_WX_PAY_SUCCESS=false;
        }
	}
	
	/**
	 * 是否支付宝H5支付
	 * 
	 * @param url
	 * @return
	 */
	protected boolean is_official_H5_Alipay(String url){
		LogUtils.w("url:"+url);
		// Plain substring test on the whole URL; null gives false.
		return (url!=null && url.indexOf("/Wallet/alipay/order_num/")>=0);
	}
	
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void initData() {
		WebSettings webSettings = webView.getSettings();
		// JavaScript is required for the htmlInterface bridge; caching is off, so every load goes
		// to the network, and DOM storage is enabled.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		//不使用缓存
		 webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  
		webSettings.setDomStorageEnabled(true);
		// Exposes every @JavascriptInterface method of this activity to any page; the ones that
		// check isAppPage return at once on pages outside the app host.
		webView.addJavascriptInterface(this, "htmlInterface");
		
		webView.setWebChromeClient(webChromeClient);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				if(is_official_H5_Alipay(url)){
					LogUtils.w("....WebAlipayActivity.openUI url:"+url);
					// The static listener must be set before the other screen opens, since it is
					// reset in onDestroy.
					iAliPayEvent=iAliPayEvent_tmp;
					WebAlipayActivity.openUI(context, url);
				}else{
					LogUtils.w("url:"+url);
					PayTask task = new PayTask(WebActivity.this);
					LogUtils.w("PayTask checkAccountIfExist:"+task.checkAccountIfExist());
					// An empty result is taken to mean the URL is not a payment page.
					final String ex= task.fetchOrderInfoFromH5PayUrl(url);
					LogUtils.w("PayTask fetchOrderInfoFromH5PayUrl:"+ex);
					LogUtils.w("webView.getUrl():"+view.getUrl());
					LogUtils.w("webView.getOriginalUrl():"+view.getOriginalUrl());
					if (!TextUtils.isEmpty(ex)) {
						  // h5Pay blocks until payment finishes, so it runs on its own thread and
						  // reports the trimmed result code from that thread.
						  Thread payThread = new Thread(new Runnable() {
						   @Override public void run() { 
							   H5PayResultModel result = task.h5Pay(ex, true);
							   iAliPayEvent_tmp.onAliPayEvent(result.getResultCode().trim(), result);
						  } });
						  payThread.start();
					}else{
						// A device with no app for tel: throws ActivityNotFoundException, which is
						// ignored so the page stays as it is.
						if(url.startsWith("tel:")){
							Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								// 没有可处理 tel: 的应用，忽略
							}
						}else{
							LogUtils.w("view.loadUrl(url); url:"+url);
							view.loadUrl(url);
						}
					}
					// Any non-wallet navigation closes the menu drawer.
					slidingDrawer.setVisibility(View.GONE);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page start records its URL, so bridge checks follow the page now loading,
				// including loads made by script or by shouldOverrideUrlLoading.
				pageUrl = url;
				if (!pased)
					waitDialog.showWaittingDialog("正在加载……");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Dismissed on every finish, even if no dialog was shown because the activity was
				// paused.
				waitDialog.dismissWaittingDialog();
			}
		});
		// With no URL extra, originalUrl stays null and nothing is loaded.
		originalUrl = getIntent().getStringExtra(Extra_URL);
		showTitleBar=getIntent().getBooleanExtra(Extra_Is_Show_Title_Bar, showTitleBar_Default);
		if(isShowTitleBar()){
			showTitleBar();
		}else{
			hideTitleBar();
		}
		LogUtils.w("传进来的url:"+getOriginalUrl());
		if(getOriginalUrl()!=null){
			// The requested URL is the rebuilt one; getOriginalUrl keeps the intent's value so
			// onEventMainThread can rebuild it with a new token.
			url=recountUrl(getOriginalUrl());
			webView.loadUrl(getUrl());
		}
	}

	public String recountUrl(String originalUrl){
		
		StringBuilder url=new StringBuilder();
		
		Uri uri=Uri.parse(originalUrl);
		// Only the app host ever receives the stored token.
		boolean appHost=isAppHost(uri);
		url.append(uri.getScheme());
		url.append("://");
		url.append(uri.getEncodedAuthority());
		url.append(uri.getEncodedPath());
		
		// The "?" is always written, even when the original had no query.
		url.append("?");
		int index=0;
		for(String parameter:uri.getQueryParameterNames()){
			if(index!=0){
				url.append("&");
			}
			LogUtils.w("parameter:"+parameter);
			if(parameter!=null){
				// A token from the original URL is never copied: the app host gets the stored
				// token, any other host an empty value such as "token=".
				if(parameter.equalsIgnoreCase("token")){
					url.append(parameter);
					url.append("=");
					if(appHost){
						url.append(SharePerferncesUtil.getInstance().getToken());
					}
				}else{
					url.append(parameter);
					url.append("=");
					url.append(uri.getQueryParameter(parameter));
				}
			}
			index++;
		}
		
		// getBooleanQueryParameter is false when the name is absent or its value is "false" or
		// "0", so "source=0" also gets "&source=app" appended.
		if(!uri.getBooleanQueryParameter("source", false)){
			if(uri.getQueryParameterNames().size()>0){
				url.append("&");
			}
            url.append("source=app");
		}
		// Appended only on the app host when the original had no token, or one whose value is
		// "false" or "0".
		if(appHost && !uri.getBooleanQueryParameter("token", false)){
			url.append("&token=");
			url.append(SharePerferncesUtil.getInstance().getToken());
		}
		LogUtils.w("getScheme:"+uri.getScheme());
		LogUtils.w("getEncodedAuthority:"+uri.getEncodedAuthority());
		LogUtils.w("getEncodedPath:"+uri.getEncodedPath());
		LogUtils.w("getEncodedQuery:"+uri.getEncodedQuery());
		LogUtils.w("getQueryParameter:"+uri.getQueryParameter("city"));
		LogUtils.w("getPathSegments:"+uri.getPathSegments().size());
		
		LogUtils.w("getQueryParameterNames:"+uri.getQueryParameterNames().size());
		for(String parameter:uri.getQueryParameterNames()){
			LogUtils.w("parameter:"+parameter);
		}
		
		LogUtils.w("getBooleanQueryParameter:"+uri.getBooleanQueryParameter("token", false));
		LogUtils.w("getQueryParameter:"+uri.getQueryParameter("token"));
		LogUtils.w("getBooleanQueryParameter:"+uri.getBooleanQueryParameter("source", false));
		LogUtils.w("getQueryParameter:"+uri.getQueryParameter("source"));
		LogUtils.w("url:"+url.toString());
		
		return url.toString();
	}
	
	/**
	 * Case-insensitive exact match against the host of URLs.URL_HFASHION; scheme and port are not
	 * compared, subdomains do not match, and a URL without a host, such as a javascript: one,
	 * returns false.
	 */
	static boolean isAppHost(Uri uri){
		String host=uri.getHost();
		return host!=null && host.equalsIgnoreCase(Uri.parse(URLs.URL_HFASHION).getHost());
	}
	
	private boolean isAppPage(){
		// False until the first onPageStarted has set pageUrl.
		return pageUrl!=null && isAppHost(Uri.parse(pageUrl));
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url){
		this.url=url;
	}
	
	public void setOriginalUrl(String originalUrl){
		this.originalUrl=originalUrl;
	}
	
	public String getOriginalUrl() {
		return originalUrl;
	}
	
	public boolean isShowTitleBar() {
		return showTitleBar;
	}
	
	public void setShowTitleBar(boolean showTitleBar) {
		this.showTitleBar = showTitleBar;
	}
	
	public void showTitleBar(){
		topBar.setVisibility(View.VISIBLE);
		topBar.invalidate();
	}
	
	public void hideTitleBar(){
		topBar.setVisibility(View.GONE);
		topBar.invalidate();
		
	}
	
	public void setTitle(String title){
		topBar.setTitle(title);
	}
	
	/**
	 * Read through isShowTitleBar in initData after being set from the intent.
	 */
	protected boolean showTitleBar=showTitleBar_Default;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application context, start
	 * the screen.
	 */
	public static void openUI(Context context, String url) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(URL_SHOW_URL, url);
		context.startActivity(intent);
	}
	
	/**
	 * Same as openUI but also passes the title-bar flag read in initData.
	 */
	public static void openUI(Context context, String url,boolean showTitle) {
		Intent intent = new Intent(context, WebActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(URL_SHOW_URL, url);
		intent.putExtra(Extra_Is_Show_Title_Bar, showTitle);
		context.startActivity(intent);
	}

	/**
	 * Go url show.
	 * 
	 * @param context
	 *            the context
	 * @param url
	 *            the url
	 */
	public static void goUrlShow(Context context, String url) {
		String city = "";
		try {
			if (StringUtils.isEmpty(AppContext.getAppContext().getAdderss()
					.getCity())) {
				city = "";
			} else {
				city = URLEncoder.encode(AppContext.getAppContext()
						.getAdderss().getCity(), "utf-8");
			}

		} catch (UnsupportedEncodingException e) {
		}
		String urlStr = url + "?token="
				+ SharePerferncesUtil.getInstance().getToken() + "&city="
				+ city + "&source=app";
		WebActivity.openUI(context, urlStr);
	}

	@JavascriptInterface
	public void exit() {
		LogUtils.w(" ");
		finish();
	}

	/**
	 * 改变用户类型
	 * 
	 * @param isFashion
	 */
	@JavascriptInterface
	public void changeUserStatus(String isFashion) {
		LogUtils.w(" ");
		if ("1".equals(isFashion.trim())) {
			userInfo.setFashionUser(true);
		} else {
			userInfo.setFashionUser(false);
		}
		SharePerferncesUtil.getInstance().setUserInfo(userInfo);
	}

	/**
	 * 进入订单页面
	 */
	@JavascriptInterface
	public void goOrder() {
		LogUtils.w(" ");
		toOrder();
	}

	/**
	 * Opens the order container with type 8; used by the goOrder bridge call.
	 */
	public void toOrder() {
		LogUtils.w(" ");
		Intent order = new Intent(WebActivity.this,
				OrderWebContainerActivity.class);
		order.putExtra("type", 8);
		startActivity(order);
	}

	//------------------------------------------- System API Interface --------------------------------------------------------
	
	/**
	 * 前端支付通知参数.
	 * @param type
	 */
	protected void jsPayResultCode(final String type,final String payResultCode,final String extData){
		LogUtils.w("type:"+type+",payResultCode:"+payResultCode+",extData:"+extData);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				LogUtils.w("execute ..... javascript:resultForPayFunction");
				webView.loadUrl("javascript:resultForPayFunction('"+type+"','"+payResultCode+"','"+extData+"')");
			}
		});
	}
	
	//------------------------------------------------for Log---------------------------------------------------------------
	@JavascriptInterface
	public void log(String logMessage){
		LogUtils.w("log:"+logMessage);
	}
	
	//------------------------------------------------for alipay------------------------------------------------------------
	/**
	 * pay() 为支付宝（alipay）
	 * @param subject 商品名称
	 * @param body 商品描述
	 * @param price
	 */
	@JavascriptInterface
	public void alipay(final String subject,final String body,final String price){
		if(!isAppPage()) return;
		LogUtils.w("subject:"+subject+",body:"+body+",price:"+price);
		new AliPay(WebActivity.this,new Goods(subject,body,price));
	}
	
	//------------------------------------------------for weixin------------------------------------------------------------
	
	/**
	 * pay() 为微信支付（weixinpay）
	 * @param orderId 订单号
	 */
	@JavascriptInterface
	public void weiXinPay(final String orderId) {
		if(!isAppPage()) return;
		LogUtils.w("orderId:" + orderId);
		iWXAPIEventHandler=this;	
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DC.getInstance().userWxOrder(WebActivity.this, SharePerferncesUtil.getInstance().getToken(),orderId);
				waitDialog.showWaittingDialog();
			}
		});
	}
	
	@Override
	public void onReq(BaseReq req) {
	}
	
	// 微信支付回调
	@Override
	public void onResp(BaseResp resp) {
		LogUtils.w(" ");
		if (resp.errCode == 0) {
			IS_WX_PAY_SUCCESS = true;
		} else {
			IS_WX_PAY_SUCCESS = false;
		}
		jsPayResultCode(WebActivity.pay_weixinpay,resp.errCode+"","");
	}

	// -------------------------------------------------end---------------------------------------------------------------------

	/**
	 * 用户档案
	 * 
	 * @param obj
	 *            the obj
	 */
	@JavascriptInterface
	public void userArchive(final String obj) {
		if(!isAppPage()) return;
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WebActivity.this,
						FashionRecordActivity.class);
				intent.putExtra("FashionRecordObj", obj);
				startActivityForResult(intent, FASHION_RECORD_REQUEST);
			}
		});

	}

	
	/*******
	 * web 显示认证状态页面
    开启新界面                     
    status : 301          跳到绑定手机号界面
    status : 302           跳到认证审核界面
    status : 303           跳到认证结果异常界面
    status : 304           跳到绑定支付宝界面
    status : 305           跳到证券认证界面
		message : 出错信息
	 */
	@JavascriptInterface
	public void realNameCertificate(){
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				waitDialog.showWaittingDialog();
				Params params  = Params.createParams();
				params.add("token", SharePerferncesUtil.getInstance().getToken());
				HttpUtils.postJson(URLs.URL_CER_STATUS, params, new HttpUtils.Listener() {
					@Override
					public void onSuccess(JSONObject response) {
						waitDialog.dismissWaittingDialog();
						if(response != null){
							try {
								// "status" must come back as a string holding an integer such as
								// "302".
								int status = Integer.parseInt((String) response.get("status"));
								Intent intent;
								switch (status) {
								case 301:
									intent = new Intent(WebActivity.this,BindingMobileActivity.class);
									startActivity(intent);
									break;
								case 302:
									intent = new Intent(WebActivity.this,CertificationStateActivity.class);
									intent.putExtra("status", 302);
									intent.putExtra("result",  response.get("result").toString());
									startActivity(intent);
									break;
								case 303:
									intent = new Intent(WebActivity.this,CertificationStateActivity.class);
									intent.putExtra("status", 303);
									intent.putExtra("result",  response.get("result").toString());
									startActivity(intent);
									break;
								case 304:
									intent = new Intent(WebActivity.this,BindingAlipayActivity.class);
									startActivity(intent);
									break;
								case 305:
									intent = new Intent(WebActivity.this,CertificationCardActivity.class);
									startActivity(intent);
									break;
								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}	
					}
					
					@Override
					public void onFailure(String msg) {
						TostMessage("网络异常");
						waitDialog.dismissWaittingDialog();
					}
				});
			}
		});
	}
	
	/**
	 * 专属顾问认证
	 */
	@JavascriptInterface
	public void goCertificateCounselor(){
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				Intent intent = new Intent(WebActivity.this,CertificateCounselor1Activity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 聊天
	 * 
	 * @param json
	 *            the json
	 */
	@JavascriptInterface
	public void goService(final String json) {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String uid = jsonObject.getString("customer_id");
					String type = jsonObject.getString("type");
					String orderId = jsonObject.getString("order_id");
					UIHelper.toChating(WebActivity.this, uid, orderId, type,
							null);
				} catch (Exception e) {
					LogUtils.e(e.getMessage(), e);
				}
			}
		});
	}
	
	/** 跳转到聊天预约时间. */
	@JavascriptInterface
	public void tidyProgram(final String json) {
		LogUtils.w("json:"+json);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObject = new JSONObject(json);
					String time = jsonObject.getString("time");
					String orderId = jsonObject.getString("order_id");
					String type = jsonObject.getString("type");
					String userId = jsonObject.getString("customer_id");

					LogUtils.e(json);
					UIHelper.toChating(WebActivity.this, userId, orderId, type,
							time);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Gets the version.
	 * 
	 * @return the version
	 */
	@JavascriptInterface
	public String getVersion() {
		return PackageUtils.getPackageInfo().versionName.toString();
	}

	// 弹出菜单
	@JavascriptInterface
	public void showMenu() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (slidingDrawer.getVisibility() == View.GONE) {
					slidingDrawer.setVisibility(View.VISIBLE);
					slidingDrawer.animateToggle();
				}
			}
		});
	}

	// 回到主页
	@JavascriptInterface
	public void goHomePage() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}

	// 返回上级页面
	@JavascriptInterface
	public void back() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webView.canGoBack()
						&& url.indexOf(webView.getUrl()) < 0) {
					LogUtils.w("goBack()");
					webView.goBack();
				} else {
					exit();
				}
			}
		});
	}

	/**
	 * Open url.
	 * 
	 * @param url
	 *            商品详情URL
	 */
	@JavascriptInterface
	public void openWebUI(String url) {
		LogUtils.e("商品详情URL:" + url);
		Intent intent = new Intent(this, WebActivity.class);
		intent.putExtra(URL_SHOW_URL, url);
		startActivity(intent);
	}

	/**
	 * 衣橱
	 * 
	 * @param type
	 *            the type
	 */
	@JavascriptInterface
	public void uploadImageToWardrobe(String type) {
		if(!isAppPage()) return;

		LogUtils.w("type" + type);
		wardrobeType = type;

		Intent intent = new Intent(this, SelectPictureActivity.class);
		startActivityForResult(intent, FILECHOOSER_RESULTCODE);
	}

	/**
	 * Buy clothes plan.
	 * 
	 * @param orderId
	 *            the order id
	 */
	@JavascriptInterface
	public void buyClothesPlan(String orderId) {
		if(!isAppPage()) return;

		LogUtils.w("orderId:" + orderId);
		Intent intent = new Intent(this, BuyClothesPlanActivity.class);
		intent.putExtra("BuyClothesPlanOrderId", orderId);
		startActivityForResult(intent, BUY_CLOTHES_PLAN_REQUEST);
	}

	/**
	 * 选择城市.
	 */
	@JavascriptInterface
	public void selectCity() {
		LogUtils.w(" ");
		Intent intent = new Intent(this, UpdateCityActivity.class);
		intent.putExtra("getCity", "getCity");
		startActivityForResult(intent, SELECT_CITY_REQUEST);
	}

	/** 返回图片上传路径. */
	@JavascriptInterface
	public void clotheDiyUpload() {
		if(!isAppPage()) return;
		LogUtils.w(" ");
		// 相册调到多选的相册页面里
		Intent intent = new Intent(WebActivity.this,
				SelectPictureActivity.class);
		intent.putExtra("SELECTPICTUREHASPICTURES", 8);
		intent.putExtra("TYPE", -1);
		startActivityForResult(intent, CLOTHEDIY_RESULTCODE);
	}

	/**
	 * 分享.
	 * 
	 * @param imageUrl
	 *            图片路径
	 * @param url
	 *            url地址
	 * @param content
	 *            内容
	 */
	@JavascriptInterface
	public void shareActionWithImageUrl(final String imageUrl,
			final String url, final String content, final String num,
			final String shareTitle) {
		LogUtils.e("内容：" + content);
		LogUtils.e("url：" + url);
		LogUtils.e("图片url：" + imageUrl);
		LogUtils.e("类型：" + num);
		LogUtils.e("标题：" + shareTitle);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				new ShareUtils(WebActivity.this).share(content, url, imageUrl,
						num, shareTitle);
			}
		});
	}

	// 用户主页
	@JavascriptInterface
	public void goToUserHomeController(final String customer_id) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent mIntent = new Intent(WebActivity.this, PersionPage.class);
				mIntent.putExtra("UserId", customer_id);
				startActivity(mIntent);
			}
		});
	}
	
	@JavascriptInterface
	public void midLogin(final String showMessage){
		LogUtils.w("midLogin(showMessage)");
		if(	showMessage!=null && !showMessage.isEmpty()){
			Toast.makeText(context, showMessage, Toast.LENGTH_SHORT).show();
		}
		
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				LoginActivity.openUI(context, MainActivity.lastID, 100);
			}
		});
		
	}
	
	@JavascriptInterface
	public void midLogin(){
		LogUtils.w("midLogin()");
		midLogin(null);
	}
	
	@JavascriptInterface
	public String getToken(){
		if(!isAppPage()) return null;
		String token=SharePerferncesUtil.getInstance().getToken();  
		LogUtils.w("token requested, present:"+(token!=null));
		return token;
	}
	
	/**
	 * 刷新web，重新登陆时候
	 * @param event
	 */
	public void onEventMainThread(FirstEvent event) {
		LogUtils.w("onEventMainThread");
		if (event.getMsg().equals("Web_Refresh")) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					LogUtils.w("webview reload..sdddsd.");
					webView.clearHistory();
					String url=recountUrl(getOriginalUrl());
					setUrl(url);
					webView.loadUrl(getUrl());
				}
			});
		}

	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		LogUtils.w(" ");
		
		switch (v.getId()) {
		// 取消
		case R.id.cancel:
			LogUtils.w("== cancel");
			// Cancel hides the drawer before toggling it.
			slidingDrawer.setVisibility(View.GONE);
			slidingDrawer.animateToggle();
			break;
		// 重新加载某一页
		case R.id.confirm:
			LogUtils.w("== confirm");
			// Confirm reloads the rebuilt url and closes the drawer.
			webView.loadUrl(url);
			slidingDrawer.animateToggle();
			slidingDrawer.setVisibility(View.GONE);
			break;
			

		case R.id.web_topbar_select:
			LogUtils.w("== web_topbar_select");
			
			break;
		

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtils.w("== KeyEvent.KEYCODE_BACK");
			if (!TextUtils.isEmpty(webView.getUrl())) {
				LogUtils.w("== !TextUtils.isEmpty");
				if (webView.getUrl().indexOf(
						URLs.HTTP + URLs.HOST
								+ "/Wallet/orderPay/order_num/") > -1) {
					LogUtils.w("== /Wallet/orderPay/order_num/");
					showMenu();
				} else if (webView.canGoBack()
						&& webView.getUrl().indexOf(
								URLs.URL_HFASHION + "/index") < 0) {
					LogUtils.w("== /index/");
					webView.goBack();
				} else {
					LogUtils.w("== finish()");
					super.finish();
				}
			} else {
				super.finish();
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		LogUtils.w(" ");
		
		if (requestCode == FILECHOOSER_RESULTCODE) {
			// A pending chooser always comes first: it gets the first picked file, or null on
			// cancel or empty data, and is cleared so the WebView can open another chooser.
			if (mUploadMessage != null) {
				List<String> picked = (intent != null && resultCode == 1) ? intent.getStringArrayListExtra("data") : null;
				mUploadMessage.onReceiveValue(picked != null && picked.size() > 0 ? Uri.fromFile(new File(picked.get(0))) : null);
				mUploadMessage = null;
			} else if (intent != null) {
				if (resultCode == 1) {
					List<String> arrayList = intent
							.getStringArrayListExtra("data");
					if (arrayList!=null&&arrayList.size() > 0) {
						// One slot per picked path; the compressed files fill it by index under
						// form names files[0], files[1] and so on.
						final UpLoadFile[] upLoadFiles = new UpLoadFile[arrayList.size()];
						waitDialog.showWaittingDialog("正在上传……");
						new ImageCompressUtil()
								.compressImages(new ImageCompressUtil.OnComperssImagesLinstener() {

									@Override
									public void OnComperssImageFinish(
											List<File> checkedImages) {
										try {
											for (int i = 0; i < checkedImages
													.size(); i++) {
												upLoadFiles[i] = new UpLoadFile(
														checkedImages.get(i),
														"files[" + i + "]");
											}
											// The reply arrives in onDataReturn as
											// "fashionUploads", which shows a toast, closes the
											// dialog and reloads the page.
											DC
													.getInstance()
													.fashionUploads(
															WebActivity.this,
															SharePerferncesUtil
																	.getInstance()
																	.getToken(),
															wardrobeType,
															upLoadFiles);
										} catch (Exception e) {
											LogE("WebActivity", e.getMessage());
										}
									}
								}, arrayList, 1080, 0);
					}
				}
			}
		}
		else if(CLOTHEDIY_RESULTCODE==requestCode) {
			if (intent != null) {
				if (resultCode == 1) {
					List<String> arrayList = intent
							.getStringArrayListExtra("data");
					if (arrayList!=null&&arrayList.size() > 0) {
						final UpLoadFile[] upLoadFiles = new UpLoadFile[arrayList.size()];
						waitDialog.showWaittingDialog("正在上传……");
						new ImageCompressUtil()
								.compressImages(new ImageCompressUtil.OnComperssImagesLinstener() {

									@Override
									public void OnComperssImageFinish(
											List<File> checkedImages) {
										try {
											for (int i = 0; i < checkedImages
													.size(); i++) {
												upLoadFiles[i] = new UpLoadFile(
														checkedImages.get(i),
														"files[" + i + "]");
											}
											// The reply arrives in onDataReturn as "clotheUploads"
											// and is passed to the page's clotheDiyUploadFinish.
											DC
													.getInstance()
													.clotheUploads(
															WebActivity.this,
															SharePerferncesUtil
																	.getInstance()
																	.getToken(),
															upLoadFiles);
										} catch (Exception e) {
											LogE("WebActivity", e.getMessage());
										}
									}
								}, arrayList, 1080, 0);
					}
				}
			}
		} else if (requestCode == BUY_CLOTHES_PLAN_REQUEST) {
			// Reloads whatever the plan screen returned, including a cancel.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					webView.reload();
				}
			});
		} else if (requestCode == SELECT_CITY_REQUEST) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					String city = "";
					if (intent != null) {
						city = intent.getStringExtra("city");
					}
					webView.loadUrl("javascript:updateCity('" + city + "')");
				}
			});
		} else if (requestCode == FASHION_RECORD_REQUEST) {
			// Steps back after any return from the record screen.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					webView.goBack();
				}
			});
		}
		
		// resultCode is not checked; the first picked image is cropped to a 520 by 700 aspect and
		// size.
		if(requestCode == FASHION_IMAGE_CODE){
			if (intent != null) {
				ArrayList<String> arrayList = intent.getStringArrayListExtra("data");
				if (arrayList != null && arrayList.size() > 0) {
					Uri src = Uri.fromFile( new File(arrayList.get(0)));
					if (null != src)
						cropImageUri(src, 520, 700, 520, 700, IMAGE_CUT,false);
				}
			}
		}
		
		if(requestCode == IMAGE_REQUEST_CODE){
			if(intent!=null){
				// The picker must return a "data" list here, since it is iterated directly.
				List<String> datas = intent.getStringArrayListExtra("data");
				for(String d : datas){
					fashionImagesPathList.add(d);
				}
				LogUtils.e("时尚顾问上传图片数量："+fashionImagesPathList.size());
				if(!fashionImagesPathList.isEmpty()){
					for(int i=0;i<fashionImagesPathList.size();i++){
						LogUtils.e(fashionImagesPathList.get(i));
					}
					UpLoadFile files[] = new UpLoadFile[fashionImagesPathList.size()];
					for (int i = 0; i < fashionImagesPathList.size(); i++) {
						files[i] = new UpLoadFile(new File(
								fashionImagesPathList.get(i)), "files[" + i
								+ "]");
					}
					waitDialog.showWaittingDialog("上传中...");
					DC.getInstance().uploadFashionMultipeImages(new OnStringDataReturnListener() {
								@Override
								public void onStringDataReturn(String id,String result) {
									waitDialog.dismissWaittingDialog();
									try {
										if(!TextUtils.isEmpty(result)){
											JSONObject mJSONObject = new JSONObject(result);
											boolean mDisposeResult = ResultUtil.disposeWebActivityResult(WebActivity.this, mJSONObject);
											if(mDisposeResult){
												Toast.makeText(WebActivity.this, mJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
												if(mJSONObject.getString("status").equals("200")){
													// Builds the two script arguments. For paths a and b
													// it becomes
													// 'image','[{"save_path":"a"},{"save_path":"b"}]'
													// once the trailing comma is cut and "]'" added; an
													// empty data array leaves no comma, so no script
													// runs.
													StringBuffer sb = new StringBuffer();
													sb.append("'image',");
													sb.append("'[");
													JSONArray mJSONArray = mJSONObject.getJSONArray("data");
													for(int i =0,j=mJSONArray.length();i<j;i++){
														sb.append("{\"save_path\":\"");
														sb.append(mJSONArray.getJSONObject(i).getString("save_path"));
														sb.append("\"},");
												    }
													String params = sb.toString();
													String mSubstring = null;
													if(params.endsWith(",")){
													      mSubstring = params.substring(0, params.length()-1);
													}
													if(mSubstring!=null){
														LogUtils.e("javascript:returnCoverOrImage("+mSubstring+"])");
														webView.loadUrl("javascript:returnCoverOrImage("+mSubstring+"]')");
													}	
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}									
								}
								@Override
								public void onStringCacheReturn(String id, String result) {
								}
							}, SharePerferncesUtil.getInstance().getToken().toString(), files);
					// Cleared right after the request is made; the request already holds the files
					// array built from the list.
					fashionImagesPathList.clear();
				}else{
					Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
				}
			}
		}
		
		// Needs RESULT_OK and the crop output path; without the path the method returns here.
		if(requestCode == IMAGE_CUT && resultCode == RESULT_OK){
			if(TextUtils.isEmpty(imageFilePath)){
				return;
			}
			waitDialog.showWaittingDialog("上传中...");
			UpLoadFile file = new UpLoadFile(new File(imageFilePath), "files[0]");
			DC.getInstance().uploadFashionSingleImages(new OnStringDataReturnListener() {
				@Override
				public void onStringDataReturn(String id,String result) {
					waitDialog.dismissWaittingDialog();
					if(result!=null){
						try {
							JSONObject mJSONObject = new JSONObject(result);
							boolean mDisposeResult = ResultUtil.disposeWebActivityResult(WebActivity.this, mJSONObject);
							if(mDisposeResult){
								Toast.makeText(WebActivity.this, mJSONObject.getString("message"), Toast.LENGTH_SHORT).show();
								if(mJSONObject.getString("status").equals("200")){
									String url = mJSONObject.getString("data");
									// For data "x/y.jpg" the call becomes
									// returnCoverOrImage('cover','{"save_path":"x/y.jpg"}').
									String param = "'cover'"+","+"'{\"save_path\":\""+url+"\"}'";
									LogUtils.e("javascript:returnCoverOrImage("+param+")");
									webView.loadUrl("javascript:returnCoverOrImage("+param+")");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}					
				}
				@Override
				public void onStringCacheReturn(String id, String result) {
				}
			}, SharePerferncesUtil.getInstance().getToken().toString(), file);
		}

		if(requestCode == SOLD_REQUEST_CODE){
			if(intent!=null){
				List<String> datas = intent.getStringArrayListExtra("data");
				for(String d : datas){
					soldImagesPathList.add(d);
				}
				LogUtils.e("申请售后上传图片数量："+soldImagesPathList.size());
				if(!soldImagesPathList.isEmpty()){
					for(int i=0;i<soldImagesPathList.size();i++){
						LogUtils.e(soldImagesPathList.get(i));
					}
					UpLoadFile files[] = new UpLoadFile[soldImagesPathList.size()];
					for (int i = 0; i < soldImagesPathList.size(); i++) {
						files[i] = new UpLoadFile(new File(
								soldImagesPathList.get(i)), "files[" + i + "]");
					}
					waitDialog.showWaittingDialog("上传中...");
					DC.getInstance().uploadSoldImages(new OnStringDataReturnListener() {
								@Override
								public void onStringDataReturn(String id,String result) {
									waitDialog.dismissWaittingDialog();
									System.out.println("上传售后图片返回结果："+result);
									try {
										if(!TextUtils.isEmpty(result)){
											JSONObject mJSONObject = new JSONObject(result);
											boolean mDisposeResult = ResultUtil.disposeWebActivityResult(WebActivity.this, mJSONObject);
											if(mDisposeResult){
												// This reply's message is read from "desc", and
												// "result" is passed as text to
												// applyImgsUploadFinish.
												if(mJSONObject.getString("status").equals("200")){
													Toast.makeText(WebActivity.this, mJSONObject.getString("desc"), Toast.LENGTH_SHORT).show();
													String mResult = mJSONObject.getString("result");
													LogUtils.e("javascript:applyImgsUploadFinish('"+mResult+"')");
													webView.loadUrl("javascript:applyImgsUploadFinish('"+mResult+"')");
												}
											}
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}									
								}
								@Override
								public void onStringCacheReturn(String id, String result) {
								}
							}, SharePerferncesUtil.getInstance().getToken().toString(), files);
					soldImagesPathList.clear();
				}else{
					Toast.makeText(this, "未选择图片", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** 单选图片. */
	@JavascriptInterface
	public void consultantUpload() {
		LogUtils.w(" ");
		callBack.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WebActivity.this,ShowSelectedPictureActivity.class);
				intent.putExtra("SELECTPICTUREHASPICTURES", 1);
				intent.putExtra("TYPE", -1);
				startActivityForResult(intent, FASHION_IMAGE_CODE);
			}
		});

	}

	/** 多图上传. */
	@JavascriptInterface
	public void multiplePhotosUpload(){
		callBack.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WebActivity.this,ShowSelectedPictureActivity.class);
				intent.putExtra("SELECTPICTUREHASPICTURES", 9);
				startActivityForResult(intent, IMAGE_REQUEST_CODE);	
			}
		});
	}
	
	/** 申请售后图片上传. */
	@JavascriptInterface
	public void applyImgsUpload(final String limitNum){
		callBack.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WebActivity.this,ShowSelectedPictureActivity.class);
				int mI = Integer.parseInt(limitNum);
				if(mI==0){
					Toast.makeText(WebActivity.this, "您已经上传6张图片", Toast.LENGTH_SHORT).show();
				}
				intent.putExtra("SELECTPICTUREHASPICTURES", mI);
				startActivityForResult(intent, SOLD_REQUEST_CODE);	
			}
		});
	}
	
	
	@SuppressLint("SimpleDateFormat") 
	private void cropImageUri(Uri uri, int aspectX, int aspectY, int outputX,int outputY, int requestCode,boolean takePhoto) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		if(takePhoto){
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		}else{
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String name = formatter.format(System.currentTimeMillis())+".JPEG";
			File fileDir = new File(FileUtils.getAppSavePath()+File.separator+"tempImage");
			if(!fileDir.exists()){
				fileDir.mkdirs();
			}
			imageFilePath = FileUtils.getAppSavePath()+File.separator+"tempImage"+File.separator+name;
			Uri imageUri = Uri.fromFile(new File(imageFilePath));
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		}
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		LogUtils.w("id:"+id);
		// The dialog is closed for every reply before ResultUtil.disposeResult decides whether to
		// go on.
		waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(this, result)) {
			if (id.equals("fashionUploads")) {
				TostMessage("上传成功");
				webView.reload();
			}else if(id.equals("userWxOrder")){
			     @SuppressWarnings("unchecked")
					Map<String, String> payResult = (Map<String, String>) result
						.get("result");
			     
								// The PayReq is built from the server's order map keys;
								// packageValue is the fixed "Sign=WXPay". If WeChat is not
								// installed only a toast is shown.
								PayReq req = new PayReq();
								req.appId = payResult.get("appid");
								req.partnerId = payResult.get("mch_id");
								req.prepayId = payResult.get("prepay_id");
								req.packageValue = "Sign=WXPay";
								req.nonceStr = payResult.get("nonce_str");
								req.timeStamp = payResult.get("time");
								req.sign = payResult.get("sign");
								IWXAPI api = WXAPIFactory.createWXAPI(
										WebActivity.this, req.appId);
								if (api.isWXAppInstalled()) {
									LogUtils.w("sendReq");
									api.sendReq(req);

								} else {
									TostMessage("请安装微信");
								}
			}else if ("clotheUploads".equals(id)) {
				try {
					// The whole result map is serialized to JSON and passed to the page inside
					// single quotes.
					String str = new JSONObject(result).toString();
					webView.loadUrl("javascript:clotheDiyUploadFinish('" + str
							+ "')");
				} catch (Exception e) {
					LogUtils.e("数据解析失败");
				}
			}
		}		
	}

	@Override
	public void onCacheReturn(String id, Map<String, Object> result) {
		LogUtils.w(" ");
	}
	
	@Override
	protected void onResume() {
		LogUtils.w(" ");
		pased = false;
		// Clears the static WeChat handler on every resume, so it stays set only from weiXinPay
		// until the activity next resumes.
		iWXAPIEventHandler=null;
		super.onResume();
		
	}

	@Override
	protected void onPause() {
		LogUtils.w(" ");
		// Marks the activity as paused so page loads started in the background show no dialog.
		pased = true;
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.w(" ");
		// The static Alipay listener is cleared so it no longer points at this destroyed activity.
		iAliPayEvent=null;
		if (webView != null) {
			webView.removeAllViews();
				// Any error during WebView teardown is ignored, and webView is set to null in
				// either case.
				try {
					webView.clearCache(true);
					webView.clearFormData();
					webView.destroy();
				} catch ( Throwable ex ) 
				{
				}
			webView = null;
		}
	}
}

/*
 * Shows a web page whose URL arrives as an intent extra and exposes this activity to the page's
 * scripts under the name "htmlInterface", so the page can close the screen, navigate, start
 * payments, pick pictures and open native screens. Screens started for a result come back through
 * onActivityResult, which either calls a page JavaScript function, reloads the page, or compresses
 * the chosen images and uploads them through DC; upload and WeChat order replies then arrive in
 * onDataReturn. Payment outcomes from the Alipay and WeChat callbacks are pushed back into the
 * page by loading a "javascript:resultForPayFunction(...)" URL on the main thread. The static
 * fields iAliPayEvent, iWXAPIEventHandler and IS_WX_PAY_SUCCESS are state shared outside a single
 * instance, set and cleared at fixed lifecycle points. initData uses the webView found in
 * initView, so initView has to run first.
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
import android.provider.MediaStore.Audio.Media;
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

import com.alipay.sdk.app.PayTask;
import com.zenvidex.jar.pay.alipay.AliPay;
import com.zenvidex.jar.pay.alipay.Goods;
import com.zenvidex.jar.pay.alipay.IAliPayEvent;
import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.beans.UserInfo;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.http.DC;
import com.mivenix.android.app.http.HttpUtils;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ImageCompressUtil;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.utils.StringUtils;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivityTmp extends BaseActivity  implements OnDataReturnListener,IWXAPIEventHandler,IAliPayEvent{
	
	/**
	 * Set by onResp when WeChat returns errCode 0; onStart reads it, reloads the starting url
	 * once, and clears it. Being static, it is shared by all instances.
	 */
	public  static boolean 	IS_WX_PAY_SUCCESS=false;
	/**
	 * Set to this activity in weiXinPay and reset to null in every onResume, so it is non-null
	 * only while a WeChat payment started from the page is in flight.
	 */
	public  static IWXAPIEventHandler iWXAPIEventHandler=null;
	/**
	 * Points at the live instance from onCreate until onDestroy clears it.
	 */
	public  static IAliPayEvent iAliPayEvent=null;
	
	
	
	
	/**
	 * Type names sent as the first argument of resultForPayFunction; this class passes only
	 * pay_alipay and pay_weixinpay.
	 */
	public static final String pay_wallet="wallet";
	public static final String pay_alipay="alipay";
	public static final String pay_weixinpay="weixinpay";
	public static final String pay_none="none";
	
	public static  String pay_current=pay_none;
	
	private Button confirm;
	private Button cancel;
	/**
	 * Used both by the page's file inputs and by uploadImageToWardrobe; onActivityResult tells
	 * them apart by whether mUploadMessage is set.
	 */
	private final static int FILECHOOSER_RESULTCODE = 1;
	private final static int CLOTHEDIY_RESULTCODE = 7;
	private String wardrobeType;
	private UserInfo userInfo;
	/**
	 * Callback handed over by the chrome client's openFileChooser; it receives one picked file Uri
	 * and is nulled after use.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private WebView webView = null;
	private SlidingDrawer slidingDrawer;
	private  String mCameraFilePath = null;
	public static final String URL_SHOW_URL = "urlshowurl";
	/**
	 * The starting URL from the intent; it serves as the home page for goHomePage, the confirm
	 * button, back() and the post-payment reload in onStart.
	 */
	private String url;
	private WaitDialog waitDialog;
	private Handler mHandler = new Handler();
	/**
	 * True between onPause and onResume; onPageStarted checks it so no loading dialog appears
	 * while the activity is in the background.
	 */
	private boolean pased = false;
	/**
	 * Request codes 2, 3 and 4, together with 1 and 7 above, are distinct values that select a
	 * branch in onActivityResult.
	 */
	private final int BUY_CLOTHES_PLAN_REQUEST=2;
	private final int SELECT_CITY_REQUEST=3;
	private final int FASHION_RECORD_REQUEST=4;
	private Handler callBack=new Handler();
	private Context context=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Application context, used by the WebViewClient to start WebAlipayActivity through
		// openUI-style intents.
		context=getApplicationContext();		
		iAliPayEvent=this;		
		LogUtils.w(" ");
	}	 

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.url_show);
		// Loaded once here; changeUserStatus modifies this object and writes it back.
		userInfo=SharePerferncesUtil.getInstance().getUserInfo();
		webView = (WebView) findViewById(R.id.webview);
		slidingDrawer=(SlidingDrawer)findViewById(R.id.sliding);
		confirm=(Button)slidingDrawer.findViewById(R.id.confirm);
		cancel=(Button)slidingDrawer.findViewById(R.id.cancel);
		// The drawer stays hidden until showMenu makes it visible.
		slidingDrawer.setVisibility(View.GONE);
		waitDialog=new WaitDialog(this);
		initListener();
		
	}
	
	private void initListener() {
		confirm.setOnClickListener(this);
		cancel.setOnClickListener(this);		
	}
	
	 
	
	@Override
	public void onAliPayEvent(String errorCode, Object extData) {		
		LogUtils.w("errorCode:"+errorCode);
		jsPayResultCode(pay_alipay ,errorCode, "");
		
	}

	@Override
	protected void onStart() {				
		super.onStart();
		LogUtils.w(" ");
		LogUtils.w("IS_WX_PAY_SUCCESS:"+IS_WX_PAY_SUCCESS);
		LogUtils.w("IS_WX_PAY_SUCCESS url:"+url);
		// A single successful WeChat payment triggers exactly one reload, because the flag is
		// cleared right after.
		if(IS_WX_PAY_SUCCESS){
			webView.loadUrl(url);			
			IS_WX_PAY_SUCCESS=false;
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the "htmlInterface" bridge and the javascript: URLs used for
		// callbacks to work.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
	    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	    webSettings.setUseWideViewPort(true);
	    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    webSettings.setDomStorageEnabled(true);
		
	    // Page scripts call, for example, htmlInterface.weiXinPay(orderId); only methods marked
	    // @JavascriptInterface are reachable.
	    webView.addJavascriptInterface(this, "htmlInterface");	    
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView not to load the URL itself, since each branch
				// below handles it by hand.
				boolean rn=true;
				// Wallet Alipay order URLs open WebAlipayActivity, and returning false also lets
				// this WebView go on loading the same URL.
				if(null!=url&&url.indexOf("/Wallet/alipay/order_num/")>=0){
					LogUtils.w("....WebAlipayActivity.openUI url:"+url);
					WebAlipayActivity.openUI(context, url);
					rn=false;
				}else{
					LogUtils.w("url:"+url);
					//参数为当前Activity实例
					PayTask task = new PayTask(WebActivityTmp.this);
					boolean isSucess=task.checkAccountIfExist();
					LogUtils.w("PayTask checkAccountIfExist:"+isSucess);					
					String orderInfo=task.fetchOrderInfoFromH5PayUrl(url);
					LogUtils.w("PayTask fetchOrderInfoFromH5PayUrl:"+orderInfo);
					LogUtils.w("webView.getUrl():"+view.getUrl());
					LogUtils.w("webView.getOriginalUrl():"+view.getOriginalUrl());
					if (!TextUtils.isEmpty(orderInfo)) { 					
						new Thread(new Runnable() {
							@Override
							public void run() {
							}
						}).start();
					}else if (url.startsWith("tel:")) {					
				        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
				        try {
				        	startActivity(intent);
				        } catch (ActivityNotFoundException e) {
				        	// 没有可处理 tel: 的应用，忽略
				        }
					}else{	
						LogUtils.w("view.loadUrl(url); url:"+url);
						// Any other URL loads in this same WebView, so history builds up for
						// back().
						view.loadUrl(url);
					}
					// The menu drawer is hidden after any navigation not caught by the wallet
					// Alipay branch.
					slidingDrawer.setVisibility(View.GONE);
				}
				return rn;				
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(!pased){
					waitDialog.showWaittingDialog("正在加载……");
				}
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				waitDialog.dismissWaittingDialog();
			}
		});
		// The same extra that openUI and goUrlShow fill in.
		url=getIntent().getStringExtra(URL_SHOW_URL);
		LogUtils.w("第一次进来的url:"+url);
		webView.loadUrl(url);
	}
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a non-Activity context such as
	 * the application context.
	 */
	public static void openUI(Context context,String url) {
		Intent intent = new Intent(context, WebActivityTmp.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(URL_SHOW_URL, url);
		context.startActivity(intent);
	}
	public static void goUrlShow(Context context,String url) {
		LogUtils.w("url:"+url);
		String city="";		
		try {
			city=StringUtils.isEmpty(AppContext.getAppContext().getAdderss().getCity())?"":URLEncoder.encode(AppContext.getAppContext().getAdderss().getCity(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		url+="?token="+SharePerferncesUtil.getInstance().getToken()+"&city="+city;
		LogUtils.e(url);
		Intent intent = new Intent(context, WebActivityTmp.class);
		intent.putExtra(URL_SHOW_URL, url);
		context.startActivity(intent);
	}
	
	/**
	 * web js返回退出
	 * 
	 */
	@JavascriptInterface
	public void exit() {
		LogUtils.w(" ");
		finish();
	}
	/**
	 * isFashion 0 设置为非时尚达人
	 *           1设置为时尚达人
	 */
	@JavascriptInterface
	public void changeUserStatus(String isFashion) {
		LogUtils.w(" ");
		// Only "1", after trimming, marks the user as a fashion user; any other value clears the
		// mark, and the change is saved right away.
		if("1".equals(isFashion.trim())){
			userInfo.setFashionUser(true);
		}else{
			userInfo.setFashionUser(false);
		}
		SharePerferncesUtil.getInstance().setUserInfo(userInfo);
	}
	/**
	 * web js跳转订单
	 * 
	 */
	@JavascriptInterface
	public void goOrder() {
		LogUtils.w(" ");
		toOrder();
	}
	public void toOrder() {
		LogUtils.w(" ");
		Intent order = new Intent(this, OrderWebContainerActivity.class);
		startActivity(order);
	}
	
	
	/**
	 * js支付结果
	 * type String alipay（支付宝）　weixinpay（微信） wallet（钱包）
	 * payResultCode String 微信或支付宝返回的错误码
	 * extData String 扩展数据，默认为空；
	 */
	private void jsPayResultCode(final String type,final String payResultCode ,final String extData) {
		LogUtils.w("type:"+type+",payResultCode:"+payResultCode+",extData:"+extData);
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				LogUtils.w("execute ..... javascript:resultForPayFunction");				
				webView.loadUrl("javascript:resultForPayFunction('"+type+"','"+payResultCode+"','"+extData+"')");							
			}
		});		
	
	}
	
	/**
	 * 从js采集的日志信息
	 * 
	 */
	@JavascriptInterface
	public void log(String logMessage) {
		LogUtils.w("log:" + logMessage);
	}
	
	/**
	 * 启动支付宝支付
	 *  subject 商品名称
	 *  price 价格
	 * 
	 */
	@JavascriptInterface
	public void alipay(String subject,String body,String price) {
		LogUtils.w("subject:"+subject+",body:"+body+",price:"+price);
		// The AliPay constructor receives this activity; onAliPayEvent forwards any error code it
		// gets to the page with type alipay.
		new AliPay(this, new Goods(subject, body, price));		
	}
	/**
	 * 启动微信支付
	 *  orderId 订单ID，用来从服务器端获取微信的调起支付必要参数
	 * 
	 */
	@JavascriptInterface
	public void weiXinPay(final String orderId) {
		LogUtils.w("orderId:"+orderId);
		// Registered here and dropped again in the next onResume.
		iWXAPIEventHandler=this;
		mHandler.post(new Runnable() {			
			@Override
			public void run() {
				// Asks the server for WeChat payment parameters; the reply reaches onDataReturn
				// with id "userWxOrder", which also dismisses the dialog shown here.
				DC.getInstance().userWxOrder(WebActivityTmp.this, SharePerferncesUtil.getInstance().getToken(), orderId);	
				waitDialog.showWaittingDialog();
			}
		});		
	}
	/**
	 * 启动微信支付 返回
	 * 
	 */
	@Override
	public void onReq(BaseReq req) {

	}
	@Override
	public void onResp(BaseResp resp) {
		LogUtils.w(" ");
		// Every response is reported to the page, but only errCode 0 arms the reload in onStart.
		if(resp.errCode == 0) {
			// 支付成功了
			IS_WX_PAY_SUCCESS=true;
		} else {
			IS_WX_PAY_SUCCESS=false;
		}
		jsPayResultCode(pay_weixinpay, String.valueOf(resp.errCode), "");
	}
	/**
	 * 穿衣记录
	 * 
	 */
	@JavascriptInterface
	public void userArchive(final String obj) {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WebActivityTmp.this, FashionRecordActivity.class);
				intent.putExtra("FashionRecordObj", obj);
				// When this screen returns, onActivityResult moves the WebView back one page
				// whatever the result.
				startActivityForResult(intent, FASHION_RECORD_REQUEST);
			}
			
		});
	}
	
	/**
	 * 实名认证
	 * 
	 */
	@JavascriptInterface
	public void realNameCertificate() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed in both the success and failure callbacks.
				waitDialog.showWaittingDialog();
				Params params=Params.createParams();
				params.add("token", SharePerferncesUtil.getInstance().getToken());
				HttpUtils.postJson(URLs.URL_CER_STATUS, params,new HttpUtils.Listener() {					
					@Override
					public void onSuccess(JSONObject response) {
						waitDialog.dismissWaittingDialog();
						if(response!=null){
							int status = 0;
							try {
								// status arrives as a string and is parsed; each of 301 to 305
								// opens a different screen, and any other value does nothing.
								status = Integer.parseInt((String) response.get("status"));
								switch (status) {
								case 301:
									startActivity(new Intent(WebActivityTmp.this, BindingMobileActivity.class));
									break;
								case 302:
									// Statuses 302 and 303 open the same screen and pass along the
									// status number and the "result" text.
									Intent in = new Intent(WebActivityTmp.this, CertificationStateActivity.class);
									in.putExtra("status", 302);
									in.putExtra("result", response.get("result").toString());
									startActivity(in);
									break;
								case 303:
									Intent in2 = new Intent(WebActivityTmp.this, CertificationStateActivity.class);
									in2.putExtra("status", 303);
									in2.putExtra("result", response.get("result").toString());
									startActivity(in2);
									break;
								case 304:
									startActivity(new Intent(WebActivityTmp.this, BindingAlipayActivity.class));
									break;
								case 305:
									startActivity(new Intent(WebActivityTmp.this, CertificationCardActivity.class));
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
	 * 认证成功 认识搭配顾问
	 * 
	 */
	@JavascriptInterface
	public void goCertificateCounselor() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(WebActivityTmp.this, CertificateCounselor1Activity.class);
				startActivity(intent);
			}
		});
		
	}
	/**
	 * 进入聊天对话
	 * 
	 */
	@JavascriptInterface
	public void goService(final String json) {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// The JSON must have customer_id, type and order_id, for example
					// {"customer_id":"5","type":"1","order_id":"9"}; a missing key throws, is
					// logged, and nothing opens.
					JSONObject jsonObject=new JSONObject(json);
					String uid=jsonObject.getString("customer_id");
					String type=jsonObject.getString("type");
					String orderId=jsonObject.getString("order_id");
					UIHelper.toChating(WebActivityTmp.this, uid, orderId,type,null);
				} catch (Exception e) {
					LogUtils.e(e.getMessage(),e);
				}				
			}
		});
		
	}
	/**
	 * 打开整理程序
	 * 
	 */
	@JavascriptInterface
	public void tidyProgram(final String json) {
		LogUtils.w("json:"+json);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// Same as goService but also needs "time", which goes to toChating as the last
					// argument; parse errors are dropped without logging.
					JSONObject jsonObject=new JSONObject(json);
					String time=jsonObject.getString("time");
					String orderId=jsonObject.getString("order_id");
					String type=jsonObject.getString("type");
					String userId=jsonObject.getString("customer_id");
					LogUtils.e(json);
					UIHelper.toChating(WebActivityTmp.this,userId, orderId,type,time);
				} catch (Exception e) {
				}				
				
			}
		});
		
	}
	
	
	/**
	 * 显示底部导航
	 * 
	 */
	@JavascriptInterface
	public void showMenu() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Only a hidden drawer is shown and animated open, so repeated calls do not toggle
				// it closed.
				if(slidingDrawer.getVisibility()==View.GONE){
					slidingDrawer.setVisibility(View.VISIBLE);
					slidingDrawer.animateToggle();	
				}
			}
		});
		
	}
	/**
	 * 返回首页
	 * 
	 */
	@JavascriptInterface
	public void goHomePage() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Returns to the starting URL instead of walking back through history.
				webView.loadUrl(url);
			}
		});
		
	}
	/**
	 * 返回
	 * 
	 */
	@JavascriptInterface
	public void back() {
		LogUtils.w(" ");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				
				if (webView.canGoBack() && url.indexOf(webView.getUrl())<0) {
					LogUtils.w("goBack()");
					webView.goBack();
				} else {
					exit();
				}
			}
		});
		
	}

	@JavascriptInterface
	public void uploadImageToWardrobe(String type) {
		LogUtils.w("type"+type);
		// Stored for onActivityResult, which sends it with the wardrobe upload.
		this.wardrobeType = type;
		Intent intent = new Intent(this, SelectPictureActivity.class);
		// Shares FILECHOOSER_RESULTCODE with page file inputs; since mUploadMessage is null here,
		// the result goes to fashionUploads.
		startActivityForResult(intent, FILECHOOSER_RESULTCODE);
	}
	
	@JavascriptInterface
	public void buyClothesPlan(String orderId) {
		LogUtils.w("orderId:"+orderId);
		Intent intent=new Intent(this, BuyClothesPlanActivity.class);
		intent.putExtra("BuyClothesPlanOrderId",orderId);
		// Whatever that screen returns, onActivityResult just reloads the page.
		startActivityForResult(intent, CLOTHEDIY_RESULTCODE);
	}
	
	@JavascriptInterface
	public void selectCity() {
		LogUtils.w(" ");
		Intent intent=new Intent(this, UpdateCityActivity.class);
		// The city chosen there is passed to the page's updateCity function.
		intent.putExtra("getCity","getCity");
		startActivityForResult(intent, SELECT_CITY_REQUEST);
	}
	
	@JavascriptInterface
	public void clotheDiyUpload() {
		LogUtils.w(" ");
		Intent intent=new Intent(this, SelectPictureActivity.class);
		intent.putExtra("SELECTPICTUREHASPICTURES", 8);
		intent.putExtra("TYPE",-1);
		// Pictures picked here are uploaded through clotheUploads, and the server reply is handed
		// to the page's clotheDiyUploadFinish.
		startActivityForResult(intent, BUY_CLOTHES_PLAN_REQUEST);
	}
	
	@JavascriptInterface
	public void goToUserHomeController(final String customer_id){		
		mHandler.post(new Runnable() {
			@Override
			public void run() {				
				Intent mIntent=new Intent(WebActivityTmp.this, PersionPage.class);
				mIntent.putExtra("UserId", customer_id);
				startActivity(mIntent);
			}
		});
		
	}
	
	
	@Override
	public void onClick(View v) {
		LogUtils.w(" ");
		switch (v.getId()) {
		// Cancel hides the drawer; confirm returns to the starting URL and closes it; the topbar
		// case does nothing.
		case R.id.cancel:
			LogUtils.w("== cancel");
			slidingDrawer.setVisibility(View.GONE);
			slidingDrawer.animateToggle();
			break;
		case R.id.confirm:
			LogUtils.w("== confirm");
			webView.loadUrl(url);
			slidingDrawer.animateToggle();
			slidingDrawer.setVisibility(View.GONE);
			break;
		case R.id.web_topbar_select:
			LogUtils.w("== web_topbar_select");
			
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the wallet order-pay page, Back shows the menu drawer instead of leaving; elsewhere
		// it goes back in history unless on the index page, and otherwise finishes, as it also
		// does when the page has no URL.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtils.w("== KeyEvent.KEYCODE_BACK");
			if (!TextUtils.isEmpty(webView.getUrl())) {
				LogUtils.w("== !TextUtils.isEmpty");
				if (webView.getUrl().indexOf(URLs.HTTP+URLs.HOST+"/Wallet/orderPay/order_num/") > -1) {
					LogUtils.w("== /Wallet/orderPay/order_num/");
					showMenu();
				} else if (webView.canGoBack() && webView.getUrl().indexOf(URLs.URL_HFASHION+"/index")<0) {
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
	/**
	 * 上传图片回调
	 * 
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		LogUtils.w(" ");
		// One request code serves two flows: a pending page file input gets the first picked file
		// as a Uri, otherwise the picked images are uploaded to the wardrobe.
		if (requestCode == FILECHOOSER_RESULTCODE) {			
			if (mUploadMessage != null) {
				Uri picked = null;
				// The picker signals success with resultCode 1 and lists file paths under "data";
				// on cancel a null value is delivered so the page's file request still completes.
				if (intent != null && resultCode == 1) {
					List<String> picks = intent.getStringArrayListExtra("data");
					if (picks != null && picks.size() > 0) {
						picked = Uri.fromFile(new File(picks.get(0)));
					}
				}
				mUploadMessage.onReceiveValue(picked);
				// Cleared so the next result with this code, without a chooser pending, takes the
				// upload path.
				mUploadMessage = null;
			} else if (intent != null && resultCode == 1) {				
				List<String> arrayList = intent.getStringArrayListExtra("data");
				// An empty selection skips upload entirely and shows no dialog.
				if(arrayList.size()>0){
					// Filled inside the compression callback with form names by index; two images
					// become "files[0]" and "files[1]".
					final UpLoadFile[] upLoadFiles = new UpLoadFile[arrayList.size()];
					waitDialog.showWaittingDialog("正在上传……");
					new ImageCompressUtil().compressImages(new ImageCompressUtil.OnComperssImagesLinstener() {
						@Override
						public void OnComperssImageFinish(List<File> images) {
							try {
								for (int i = 0; i < images.size(); i++) {
									upLoadFiles[i] = new UpLoadFile( images.get(i),"files[" + i + "]");
								}
								// The reply arrives in onDataReturn as "fashionUploads", which
								// shows a toast and reloads the page.
								DC.getInstance().fashionUploads(
										WebActivityTmp.this,
										SharePerferncesUtil.getInstance().getToken(),
										wardrobeType, 
										upLoadFiles);
							} catch (Exception e) {
								LogE("WebActivity", e.getMessage());
							}
							
						}
					} , arrayList, 1080, 0);
					
				}
			}
		} else if(BUY_CLOTHES_PLAN_REQUEST==requestCode){
			if (intent != null && resultCode == 1) {
				List<String> arrayList = intent.getStringArrayListExtra("data");
				if(arrayList.size()>0){
					final UpLoadFile[] upLoadFiles = new UpLoadFile[arrayList.size()];
					waitDialog.showWaittingDialog("正在上传……");
					new ImageCompressUtil().compressImages(new ImageCompressUtil.OnComperssImagesLinstener() {
						@Override
						public void OnComperssImageFinish(List<File> images) {
							try {
								for (int i = 0; i < images.size(); i++) {
									upLoadFiles[i] = new UpLoadFile( images.get(i),"files[" + i + "]");
								}
								// The reply arrives in onDataReturn as "clotheUploads".
								DC.getInstance().clotheUploads(
										WebActivityTmp.this,
										SharePerferncesUtil.getInstance().getToken(),												
										upLoadFiles);
							} catch (Exception e) {
								LogE("WebActivity", e.getMessage());
							}
							
						}
					} , arrayList, 1080, 0);
					
				}
			}
		}else if(requestCode==CLOTHEDIY_RESULTCODE){			
			// Reloads whatever resultCode came back.
			mHandler.post(new Runnable() {			
				@Override
				public void run() {
					webView.reload();
				}
			});
		}else if (requestCode==SELECT_CITY_REQUEST) {
			mHandler.post(new Runnable() {			
				@Override
				public void run() {
					String city="";
					if(intent!=null){
						// If there is no intent the city stays "", giving updateCity(''); a
						// missing extra gives null.
						city=intent.getStringExtra("city");
					}
					webView.loadUrl("javascript:updateCity('"+city+"')");
				}
			});
		}else if (this.FASHION_RECORD_REQUEST==requestCode) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// Steps back past the page that opened the record screen, whether or not the
					// user saved.
					webView.goBack();					
				}
			});
		}
	}

	@Override
	public void onDataReturn(String id, Map<String, Object> result) {
		LogUtils.w("id:"+id);
		// Every reply dismisses the dialog first; later steps run only when
		// ResultUtil.disposeResult accepts the result.
		waitDialog.dismissWaittingDialog();
		if(ResultUtil.disposeResult(this, result)){
			if (id.equals("fashionUploads")) {
				TostMessage("上传成功");
				webView.reload();
			}else if (id.equals("userWxOrder")) {
				// The "result" map holds the server's WeChat fields, copied key by key into
				// PayReq; packageValue is always the fixed "Sign=WXPay".
				Map<String, String> payResult=(Map<String, String>) result.get("result");
				PayReq req = new PayReq();
				req.appId			= payResult.get("appid");
				req.partnerId		= payResult.get("mch_id") ;
				req.prepayId		= payResult.get("prepay_id");
				req.packageValue	= "Sign=WXPay";
				req.nonceStr		= payResult.get("nonce_str");
				req.timeStamp		= payResult.get("time");
				req.sign			= payResult.get("sign");
				
				// The request is sent only if WeChat is installed; its outcome comes back through
				// onResp.
				IWXAPI api = WXAPIFactory.createWXAPI(this, req.appId);
				if (api.isWXAppInstalled()) {
					LogUtils.w("sendReq");
					api.sendReq(req);
				} else {
					TostMessage("请安装微信");
				}
				
			}else if ("clotheUploads".equals(id)) {					
				try {
					// The whole result map is turned into JSON and embedded inside a single-quoted
					// JavaScript string argument.
					String str=new JSONObject(result).toString();
					webView.loadUrl("javascript:clotheDiyUploadFinish('"+str+"')");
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
		// Coming back to the front re-enables the loading dialog and drops the WeChat handler set
		// by weiXinPay.
		pased=false;
		iWXAPIEventHandler=null;
		super.onResume();
	}
	@Override
	protected void onPause() {
		LogUtils.w(" ");
		pased=true;
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.w(" ");
		// Clearing the static field keeps later Alipay events from reaching a destroyed activity;
		// the WebView is then torn down and any error from destroy is ignored.
		iAliPayEvent=null;
		if (webView != null) {
			webView.removeAllViews();
			try {
				webView.destroy();
				
			} catch (Throwable e) {
			}
			webView = null;
		}
	}

	/**
	 * The openFileChooser overloads are not overrides; older WebView versions find them by name
	 * when a page's file input is tapped, and each one stores the callback and opens
	 * SelectPictureActivity with FILECHOOSER_RESULTCODE.
	 */
	private WebChromeClient webChromeClient = new WebChromeClient() {

		// File input from the page opens the picture selector
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			if (uploadMsg != null) {
				mUploadMessage = uploadMsg;
				Intent intentChooser = new Intent(WebActivityTmp.this, SelectPictureActivity.class);
				startActivityForResult(intentChooser, FILECHOOSER_RESULTCODE);
			}
		}

		// The raw ValueCallback is stored in the typed field, so it is later given a Uri like the
		// others.
		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			if (uploadMsg != null) {
				mUploadMessage = uploadMsg;
				Intent intentChooser = new Intent(WebActivityTmp.this, SelectPictureActivity.class);
				startActivityForResult(intentChooser, FILECHOOSER_RESULTCODE);
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			// Unlike the other two overloads, this one also passes SELECTPICTUREHASPICTURES 8 to
			// the picker.
			if (uploadMsg != null) {
				mUploadMessage = uploadMsg;
				Intent intentChooser = new Intent(WebActivityTmp.this, SelectPictureActivity.class);
				intentChooser.putExtra("SELECTPICTUREHASPICTURES", 8);
				startActivityForResult(intentChooser, FILECHOOSER_RESULTCODE);
			}
		}

		private Intent createDefaultOpenableIntent() {
			Intent intent = new Intent(WebActivityTmp.this, SelectPictureActivity.class);
			intent.putExtra("SELECTPICTUREHASPICTURES", 8);			
			return intent;
		}
		private Intent createChooserIntent(Intent... initialIntents) {
			Intent intent = new Intent(WebActivityTmp.this, SelectPictureActivity.class);
			intent.putExtra("SELECTPICTUREHASPICTURES", 8);			
			return intent;
		}
		// Builds an image-capture intent that writes to DCIM/browser-photo/<current millis>.jpg,
		// creating the folder if needed and keeping the path in mCameraFilePath.
		private Intent createCameraIntent() {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File cameraDataDir = new File(externalDataDir.getAbsolutePath()	+ File.separator + "browser-photo");
			cameraDataDir.mkdirs();
			mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator
					+ System.currentTimeMillis() + ".jpg";
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
			return cameraIntent;
		}

		private Intent createCamcorderIntent() {
			return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		}

		private Intent createSoundRecorderIntent() {
			return new Intent(Media.RECORD_SOUND_ACTION);
		}

	};
	
}

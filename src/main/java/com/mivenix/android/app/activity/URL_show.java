/*
 * Hosts a WebView showing the fashion home page, built from the user's token and URL-encoded city,
 * and connects it to native screens. Page scripts can call exit, showMenu, back and selectCity
 * through the "htmlInterface" JavaScript object. File inputs open SelectPictureActivity under
 * request code 1. onActivityResult hands the first picked image back to the page through the
 * stored filePathCallback and passes every other result to ActivityResultRunnable on the main
 * handler. The URL is fixed in initView and reused by initData and the drawer's confirm button, so
 * initView must run first.
 */
package com.mivenix.android.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.SlidingDrawer;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.R;
import com.mivenix.android.app.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class URL_show extends BaseActivity {
	WebView webView;
	/**
	 * Created on the thread that builds the activity; JavaScript bridge calls arrive on a WebView
	 * thread, so showMenu and back post their work through this handler.
	 */
	private Handler handler = new Handler();
	private Button confirmButton;
	private Button cancelButton;
	SlidingDrawer drawer;
	private String url;
	/**
	 * Pending file-input callback from the WebView; set by openFileChooser and cleared once it is
	 * answered in onActivityResult.
	 */
	ValueCallback<Uri> filePathCallback;
	String cameraPhotoPath = null;
	/**
	 * Each openFileChooser overload stores the callback and opens SelectPictureActivity with
	 * request code 1; a null callback starts nothing.
	 */
	private WebChromeClient chromeClient = new WebChromeClient() {
		// File chooser hooks called by the WebView; all open the picture selector
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			if (uploadMsg != null) {
				filePathCallback = uploadMsg;
				Intent intent = new Intent(URL_show.this, SelectPictureActivity.class);
				startActivityForResult(intent, 1);
			}
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			if (uploadMsg != null) {
				filePathCallback = uploadMsg;
				Intent intent = new Intent(URL_show.this, SelectPictureActivity.class);
				startActivityForResult(intent, 1);
			}
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			if (uploadMsg != null) {
				filePathCallback = uploadMsg;
				Intent intent = new Intent(URL_show.this, SelectPictureActivity.class);
				// Only this three-argument form adds the SELECTPICTUREHASPICTURES extra before
				// starting the picker.
				intent.putExtra("SELECTPICTUREHASPICTURES",8);
				
				startActivityForResult(intent, 1);
			}
		}

		// Create an intent that opens the picture selector
		private Intent createDefaultOpenableIntent() {
			Intent intent = new Intent(URL_show.this, SelectPictureActivity.class);
			intent.putExtra("SELECTPICTUREHASPICTURES",8);
			return intent;
		}

		// Create an intent that opens the picture selector; the given intents are ignored
		private Intent createChooserIntent(Intent... intentsToAdd) {
			Intent intent = new Intent(URL_show.this, SelectPictureActivity.class);
			intent.putExtra("SELECTPICTUREHASPICTURES",8);
			return intent;
		}

		// Create an intent used to get a freshly capture picture
		private Intent createCameraIntent() {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photo");
			cameraDataDir.mkdirs();
			cameraPhotoPath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPhotoPath)));
			return intent;
		}

		// Create an intent used to get a fresh video
		private Intent createCamcorderIntent() {
			return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		}

		// Create an intent used to start a sound recorder
		private Intent createSoundRecorderIntent() {
			return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
		}
	};


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.url_show);
		
		// An empty city is sent as an empty parameter; otherwise the name is URL-encoded as UTF-8
		// so non-ASCII city names survive in the query string.
		String city = null;
		try {
			if (StringUtils.isEmpty(AppContext.getInstance().getLocation().getCity())) {
				city = "";
			} else {
				city = URLEncoder.encode(AppContext.getInstance().getLocation().getCity(),"utf-8");
			}
		} catch (UnsupportedEncodingException e1) {
		}
		
		// The token and city become query parameters of the home URL, which is kept in url for
		// later reloads.
		url = "http://api.fashionsite.example/Hfashion/index?token="+AppContext.getInstance().getToken()+"&city="+city;

		webView = (WebView) findViewById(R.id.webview);
		drawer = (SlidingDrawer) findViewById(R.id.sliding);
		confirmButton=(Button) drawer.findViewById(R.id.confirm);
		cancelButton=(Button) drawer.findViewById(R.id.cancel);
		// The drawer starts hidden; onClick hides it again after each confirm or cancel.
		drawer.setVisibility(View.GONE);
		bindListeners();
	}

	private void bindListeners() {
		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void initData() {
		WebSettings settings = webView.getSettings();
		// JavaScript must be on for the page to reach the htmlInterface bridge registered below.
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setUseWideViewPort(true);
		// Pages are always fetched from the network, never from the cache.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this activity's @JavascriptInterface methods to page scripts as
        // window.htmlInterface.
        webView.addJavascriptInterface(this, "htmlInterface");
        webView.setWebChromeClient(chromeClient);
		webView.loadUrl(url);
		webView.setWebViewClient(new UrlWebViewClient(URL_show.this));
	}

	@JavascriptInterface
	public void exit() {
		finish();
	}

	@JavascriptInterface
	public void showMenu() {
		handler.post(new ShowMenuRunnable(this));
	}

	@JavascriptInterface
	public void back() {
		handler.post(new BackRunnable(this));
	}
	@JavascriptInterface
	public void selectCity() {
		// Opens UpdateCityActivity with request code 0, so its result reaches the default branch
		// of onActivityResult.
		Intent intent=new Intent(this,UpdateCityActivity.class);
		intent.putExtra("getCity","getCity");
		startActivityForResult(intent,0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// Confirm reloads the original home URL, then toggles and hides the drawer.
			webView.loadUrl(url);
			drawer.animateToggle();
			drawer.setVisibility(View.GONE);
			break;
		case R.id.cancel:
			drawer.setVisibility(View.GONE);
			drawer.animateToggle();
			break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the order payment page, Back calls showMenu instead of navigating. Elsewhere it goes
		// back in history unless the current page is the home index, and finishes the activity
		// when it cannot go back or is on the index. Every key, handled or not, returns false.
		if(keyCode==KeyEvent.KEYCODE_BACK ){
				// on the payment page the back key opens the menu instead
				if (webView.getUrl().indexOf("http://api.fashionsite.example/Wallet/orderPay/order_num/") > -1) {
					showMenu();
				} else {
					if (webView.canGoBack()&& webView.getUrl().indexOf("http://api.fashionsite.example/Hfashion/index") < 0 ) {
						webView.goBack();
					} else {
						super.finish();
					}
				}
		}
		return false;
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (filePathCallback != null) {
				Uri results = null;
				// Check that the response is a good one
				if (data != null && resultCode == 1) {
					List<String> imagePaths = data.getStringArrayListExtra("data");
					if (imagePaths.size() > 0) {
						results = Uri.parse(imagePaths.get(0));
					}
				}
				// The callback is answered even with null so the page's file input is released,
				// then cleared so a later chooser starts fresh.
				filePathCallback.onReceiveValue(results);
				filePathCallback = null;
			}
			break;
		default:
			// Any other request code, including 0 from selectCity, posts the result data, which
			// may be null, to ActivityResultRunnable.
			handler.post(new ActivityResultRunnable(this, data));
			break;
		}
	}
}

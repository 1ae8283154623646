/*
 * Bridges JavaScript in a WebView to the hosting activity: navigation, closing the screen, and
 * picking pictures to upload. The WebView calls bridge methods off the UI thread, so back posts
 * its WebView work through the Handler made in the constructor. The host activity must forward
 * onActivityResult here, and upload replies arrive through onDataReturn, which reloads the page on
 * success.
 */
package com.mivenix.android.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.mivenix.android.app.activity.SelectPictureActivity;
import com.mivenix.android.app.http.URLs;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.utils.ImageUtils;
import com.mivenix.android.app.utils.ResultUtil;
import com.mivenix.android.app.widget.WaitDialog;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class HtmlInterface implements OnDataReturnListener {

	/**
	 * Request code that matches the picker's result in onActivityResult.
	 */
	private int FILECHOOSER_RESULTCODE = 1;// 选择本地图片返回值

	private Activity context;
	private WebView webView;
	private Handler mHandler;
	private String wardrobeType;

	private WaitDialog waitDialog;

	public HtmlInterface(Activity context, WebView webView) {
		this.context = context;
		this.webView = webView;
		mHandler = new Handler();
		waitDialog = new WaitDialog(context);
	}

	/**
	 * 返回
	 */
	@JavascriptInterface
	public void back() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// On the index page, or with no history, going back finishes the activity instead.
				if (webView.canGoBack()
						&& !webView.getUrl().equals(
								URLs.URL_HFASHION + "/index")) {
					webView.goBack();
				} else {
					exit();
				}
			}
		});
	}

	/**
	 * 退出
	 */
	@JavascriptInterface
	public void exit() {
		context.finish();
	}

	/**
	 * 上传图片到衣橱
	 */
	@JavascriptInterface
	public void uploadImageToWardrobe(String type) {
		wardrobeType = type;
		Intent intent = new Intent(context, SelectPictureActivity.class);
		context.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a result with result code 1 and a non-null intent is handled.
		if (requestCode == FILECHOOSER_RESULTCODE && intent != null) {
			if (resultCode == 1) {
				List<String> imagePathList = intent
						.getStringArrayListExtra("data");
				if (imagePathList.size() > 0) {
					File[] files = new File[imagePathList.size()];
					for (int i = 0; i < imagePathList.size(); i++) {
						try {
							// Each picked image is compressed into a new file; an image that fails
							// leaves a null slot in the array.
							files[i] = ImageUtils.compressAndSaveImage(
									imagePathList.get(i), 1080, 0);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onDataReturn(String logId, Map<String, Object> objects) {
		waitDialog.dismissWaittingDialog();
		if (ResultUtil.disposeResult(context, objects)) {
			// Only the "fashionUploads" reply shows a toast and reloads the page.
			if (logId.equals("fashionUploads")) {
				Toast.makeText(context, "上传成功", Toast.LENGTH_SHORT).show();
				webView.reload();
			}
		}
	}

	@Override
	public void onCacheReturn(String logId, Map<String, Object> objects) {
	}
}

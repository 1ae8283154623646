/*
 * Sends form POST requests through xUtils and reports the results to one of two listener types:
 * one receives parsed maps and the other receives raw strings. Each protected overload picks a
 * connect timeout and a caching flag, then delegates to the matching private sendRequest. That
 * method sets headers, sends a single "params" body field, attaches any upload files and derives
 * an MD5 cache key. One static HttpCache is shared by all instances. When caching is on,
 * successful responses are stored under that key, and when the device is offline the cached copy
 * is handed to the listener on a new thread while the POST is still issued.
 */
package com.mivenix.android.app.http;

import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.beans.UpLoadFile;
import com.mivenix.android.app.interf.OnDataReturnListener;
import com.mivenix.android.app.interf.OnStringDataReturnListener;
import com.mivenix.android.app.utils.HttpCache;
import com.mivenix.android.app.utils.JsonUtil;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.StringUtils;

import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DataCenter {
	
	/**
	 * A protected constructor means instances come only from subclasses or from classes in this
	 * package.
	 */
	protected DataCenter(){}
	
	//超时
	private static final int TIMEOUT_CONNECTION = 15000;
	/**
	 * Uploads get a 60000 ms connect timeout and plain requests get 15000 ms; both values are in
	 * milliseconds, as passed to setConnectTimeout.
	 */
	private static final int UPLOAD_TIMEOUT_CONNECTION = 60000;
	
	/**
	 * Because this is static, a response cached by one instance can be read by every other;
	 * entries are keyed by the MD5 string built in sendRequest.
	 */
	private static final HttpCache sHttpCache = new HttpCache();
	
	/**
	 * Map-listener request with the 15000 ms timeout; isCache decides both whether a success is
	 * stored and whether an offline cache read is attempted.
	 */
	protected void getString(OnDataReturnListener dataReturnListener, final String taskId,final String url,
			final Map<String, Object> params, boolean isCache){
		sendRequest(TIMEOUT_CONNECTION, dataReturnListener, taskId, url, params, isCache);

	}
	
	/**
	 * Same as the map variant, but the listener receives the raw response text instead of a parsed
	 * map.
	 */
	protected void getString(OnStringDataReturnListener dataReturnListener, final String taskId,final String url,
			final Map<String, Object> params, boolean isCache){
		sendRequest(TIMEOUT_CONNECTION, dataReturnListener, taskId, url, params, isCache);

	}
	
	/**
	 * Uploads always pass isCache as false, so their responses are never stored in or served from
	 * the cache.
	 */
	protected void upLoadImage(OnDataReturnListener dataReturnListener, final String taskId,final String url,
			final Map<String, Object> params,final UpLoadFile... files){
		sendRequest(UPLOAD_TIMEOUT_CONNECTION, dataReturnListener, taskId, url, params,false,files);

	}
	protected void upLoadImage(OnStringDataReturnListener dataReturnListener, final String taskId,final String url,
			final Map<String, Object> params,final UpLoadFile... files){
		sendRequest(UPLOAD_TIMEOUT_CONNECTION, dataReturnListener, taskId, url, params,false,files);

	}
	
	/**
	 * The cache key starts from the url, and something is appended only when params is non-empty
	 * and isCache is set. If params has its own "params" entry, that entry's JSON is appended with
	 * a token field set to the user id; otherwise the bare user id is appended. With a null or
	 * empty params the key is simply MD5(url).
	 */
	private void sendRequest(int timeOut, final OnDataReturnListener dataReturnListener,final String taskId,
			final String url,final Map<String, Object> params,final boolean isCache,final UpLoadFile... files){
		LogUtils.e(url);

		final RequestParams requestParams = new RequestParams(url);
		requestParams.addHeader("Accept-Charset", "utf-8");
		requestParams.addHeader("User-Agent", HttpUtils.getUserAgent());
		requestParams.addHeader("Connection", "Keep-Alive");
		requestParams.setConnectTimeout(timeOut);

		StringBuffer keyBuffer = new StringBuffer(url);
		// The entire map, not just its "params" entry, is serialised and sent as one form field
		// named "params".
		if(params != null && params.size() > 0){

			JSONObject json = new JSONObject(params);
			requestParams.addBodyParameter("params", json.toString());
			LogUtils.e(json.toString());
			if(isCache){
				if(params.containsKey("params")){
					String paramsString = ""+ params.get("params");
					// If the "params" value is not valid JSON, the exception is logged and nothing
					// is appended, so the key falls back to the MD5 of the url alone.
					try {
						JSONObject paramJson = new JSONObject(paramsString);
						paramJson.put("token", SharePerferncesUtil.getInstance().getUserInfo().getUserId());
						keyBuffer.append(paramJson.toString());
					} catch (Exception e) {
						LogUtils.e(e.getMessage(),e);
					}
				}else{
					keyBuffer.append(SharePerferncesUtil.getInstance().getUserInfo().getUserId());
				}
			}
		}
		
		if(files != null){
			for(UpLoadFile file : files){
				// Null entries and entries without a file are skipped, so no body part is added
				// for them.
				if(file != null && file.getFile() != null){
					requestParams.addBodyParameter(file.getFormName(), file.getFile());
				}
				if(file != null){
					LogUtils.e(file.getFormName() + "=" + file.getFile());
				}
			}
		}
		// The key is computed on every call but is read or written only when isCache is true.
		final String key = StringUtils.MD5(keyBuffer.toString());
		// Going offline does not return early: the cached copy is delivered from a background
		// thread and the POST below still runs, so the listener can get onCacheReturn and later an
		// onDataReturn from onError.
		if(!HttpUtils.isNetworkConnected()){
			//缓存读取数据
			new Thread(new Runnable() {

				public void run() {
					if(isCache){
						String result = sHttpCache.get(key);
						if(result != null){
							try {
								// The cached text is parsed again; if parsing fails, the error is
								// logged and no callback is made.
								Map<String, Object> data = JsonUtil.getJosn(result);
								dataReturnListener.onCacheReturn(taskId,data);
								LogUtils.e("cache有值"+ result);
							} catch (Exception e) {
								LogUtils.e(e.getMessage(),e);
							}
						}
					}
				}
			}).start();
		}

		x.http().post(requestParams, new Callback.CommonCallback<String>() {
		
			@Override
			public void onSuccess(String result) {
				if (dataReturnListener != null) {
					LogUtils.e(result);
					// The raw text is cached before it is parsed, so whatever the server returned
					// is stored.
					if(isCache){
						sHttpCache.put(key, result);
					}
					Map<String, Object> data;

					// An empty body and a parse failure both become a map built by
					// StringUtils.getErrorMap, so onDataReturn gets an error map rather than an
					// unassigned result.
					if(StringUtils.strIsEmpty(result)){
						
						data = (Map<String, Object>) StringUtils.getErrorMap("网络异常");
					}else{
						try {
							data = JsonUtil.getJosn(result);
						} catch (Exception e) {
							LogUtils.e(e.getMessage(),e);
							data = (Map<String, Object>) StringUtils.getErrorMap("解析数据失败");
						}
					}

					dataReturnListener.onDataReturn(taskId,data);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (dataReturnListener != null) {
					// Transport errors are reported through onDataReturn rather than a separate
					// callback, in the same error-map shape used for an empty body.
					Map<String, Object> data = (Map<String, Object>) StringUtils.getErrorMap("网络异常");
					dataReturnListener.onDataReturn(taskId,data);
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		});
	}
	
	/**
	 * Mirrors the map variant, except that results are passed on as strings and are never parsed.
	 */
	private void sendRequest(int timeOut, final OnStringDataReturnListener dataStringReturnListener,final String taskId,
			final String url,final Map<String, Object> params,final boolean isCache,final UpLoadFile... files){
		LogUtils.e(url);

		final RequestParams requestParams = new RequestParams(url);
		requestParams.addHeader("Accept-Charset", "utf-8");
		requestParams.addHeader("User-Agent", HttpUtils.getUserAgent());
		requestParams.addHeader("Connection", "Keep-Alive");
		requestParams.setConnectTimeout(timeOut);

		StringBuffer keyBuffer = new StringBuffer(url);
		if(params != null && params.size() > 0){

			JSONObject json = new JSONObject(params);
			requestParams.addBodyParameter("params", json.toString());
			LogUtils.e(json.toString());
			
			if(isCache){
				if(params.containsKey("params")){
					String paramsString = ""+ params.get("params");
					try {
						JSONObject paramJson = new JSONObject(paramsString);
						paramJson.put("token", SharePerferncesUtil.getInstance().getUserInfo().getUserId());
						keyBuffer.append(paramJson.toString());
					} catch (Exception e) {
						LogUtils.e(e.getMessage(),e);
					}
				}else{
					keyBuffer.append(SharePerferncesUtil.getInstance().getUserInfo().getUserId());
				}
			}		
		}

		if(files != null){
			for(UpLoadFile file : files){
				if(file != null && file.getFile() != null){
					requestParams.addBodyParameter(file.getFormName(), file.getFile());
				}
				if(file != null){
					LogUtils.e(file.getFormName() + "=" + file.getFile());
				}
			}
		}
		final String key = StringUtils.MD5(keyBuffer.toString());
		if(!HttpUtils.isNetworkConnected()){
			//缓存读取数据
			new Thread(new Runnable() {

				public void run() {
					if(isCache){
						String result = sHttpCache.get(key);
						if(result != null){
							try {
								dataStringReturnListener.onStringCacheReturn(taskId,result);
								LogUtils.e("cache有值"+ result);
							} catch (Exception e) {
								LogUtils.e(e.getMessage(),e);
							}
						}
					}
				}
			}).start();
		}

		x.http().post(requestParams, new Callback.CommonCallback<String>() {
		
			@Override
			public void onSuccess(String result) {

				if (dataStringReturnListener != null) {
					LogUtils.e(result);
					// Here the listener is called before the response is cached, the reverse of
					// the order in the map variant.
					dataStringReturnListener.onStringDataReturn(taskId,result);
					if(isCache){
						sHttpCache.put(key, result);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Errors are logged and the string listener gets the error map as a JSON string.
				ex.printStackTrace();
				LogUtils.e("Xutil OnError.");
				if (dataStringReturnListener != null) {
					Map<String, Object> data = (Map<String, Object>) StringUtils.getErrorMap("网络异常");
					dataStringReturnListener.onStringDataReturn(taskId,new JSONObject(data).toString());
				}

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {
			}
		});
	}

}

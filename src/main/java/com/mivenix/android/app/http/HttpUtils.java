/*
 * Collects HTTP helpers built on two stacks. One is an asynchronous xUtils POST that hands a
 * parsed JSONObject to a Listener. The other is a set of blocking HttpURLConnection GET and POST
 * calls that return the body text or throw AppException. Both stacks send the same Accept-Charset,
 * Keep-Alive and User-Agent headers, and the User-Agent is built once by getUserAgent and kept in
 * a static field. Connectivity checks read the active network from the ConnectivityManager of the
 * application context held by AppContext. The blocking calls must run off the Android main thread
 * because they wait on the network.
 */
package com.mivenix.android.app.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.mivenix.android.app.AppContext;
import com.mivenix.android.app.AppException;
import com.mivenix.android.app.app.ChannelConfig;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.PackageUtils;
import com.mivenix.android.app.utils.Params;
import com.mivenix.android.app.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint("DefaultLocale")
public class HttpUtils {

	/**
	 * These are the values getNetworkType returns; 0, which is none of them, means no network or
	 * an unclassified one.
	 */
	public final static int NETTYPE_WIFI = 0x01;
	public final static int NETTYPE_CMWAP = 0x02;
	public final static int NETTYPE_CMNET = 0x03;
	public static final String ASC  = "ascend";
	public static final String DESC = "descend";
	
	private static final String TAG = HttpUtils.class.getName();
	/**
	 * Used by getHttpUrlConnect; postJson sets its own 10000 ms connect timeout instead.
	 */
	public static final int TIMEOUT_CONNECTION = 15000;
	public static final int TIMEOUT_READ = 30000;
	public static final String UTF_8 = "UTF-8";
	/**
	 * Holds the memoised User-Agent, which is built on first use and reused afterwards.
	 */
	private static String appUserAgent;
	
	public static String getUserAgent() {
		if (appUserAgent == null || appUserAgent == "") {
			// The format is Android,<release>,<model>|Version:<versionName>, with
			// |ChannelID:<value> appended when channels are enabled. For example, release 10,
			// model M1 and version 2.3 without channels give Android,10,M1|Version:2.3.
			StringBuilder ua = new StringBuilder();
			String channelId = null;
			try {
				ApplicationInfo ai = AppContext.getAppContext().getPackageManager().getApplicationInfo(AppContext.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
				channelId = ai.metaData.getString("UMENG_CHANNEL");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ua.append("Android");
			ua.append(","+android.os.Build.VERSION.RELEASE);
			ua.append(","+android.os.Build.MODEL); 
			ua.append("|Version:"+ PackageUtils.getPackageInfo().versionName);
			if (ChannelConfig.isEnableChannel()) {
				ua.append("|ChannelID:" + ChannelConfig.getCurrentChannelValue());
			}
			appUserAgent = ua.toString();
			
		}
		return appUserAgent;
	}
	
	/**
	 * Callback for postJson: onSuccess gets the body parsed as a JSONObject, and onFailure gets an
	 * exception message, which may be null.
	 */
	public static interface Listener {
		public void onSuccess(JSONObject response);
		public void onFailure(String errorStr);
	}
	
	/**
	 * Post json
	 * @param url
	 * @param params
	 * @param listener
	 */

	public static void postJson(final String url, final Params params,
			final Listener listener) {

		LogUtils.e(url);

		final RequestParams requestParams = new RequestParams(url);
		requestParams.addHeader("Accept-Charset", "UTF-8");
		requestParams.addHeader("User-Agent", HttpUtils.getUserAgent());
		requestParams.addHeader("Connection", "Keep-Alive");

		// The params map is sent as JSON text in a single form field named "params", matching what
		// DataCenter sends; a null or empty map adds no body field.
		if(params != null && params.getParams() != null 
				&& params.getParams().size() > 0){
			JSONObject json = new JSONObject(params.getParams());
			requestParams.addBodyParameter("params", json.toString());
			LogUtils.e(json.toString());
		}
		requestParams.setConnectTimeout(10000);
		
		x.http().post(requestParams, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(CancelledException cex) {

				LogUtils.w(" ");
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				LogUtils.w(" ");
				// Transport errors here and JSON parse failures below both end in onFailure, so
				// the listener can tell them apart only by the message.
				listener.onFailure(ex.getMessage());

			}

			@Override
			public void onFinished() {

				LogUtils.w(" ");
			}

			@Override
			public void onSuccess(String result) {
				LogUtils.w("result:" + result);
				JSONObject json;
				try {
					// A body that is not a JSON object, such as an array or empty text, throws
					// here and is reported as a failure.
					json = new JSONObject(result);
					LogUtils.e(result);
					listener.onSuccess(json);
				} catch (Exception e) {
					e.printStackTrace();
					listener.onFailure(e.getMessage());
				}

			}

		});
		
	}
	

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as connected, so true does not guarantee that
		// a request will succeed.
		return ni != null && ni.isConnectedOrConnecting();
	}
	/*
     * 获取网络类型
     * */
    public static int getNetworkType(){
    	int netType = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null){
	        int nType = networkInfo.getType();
	        // Mobile networks are split by the text from getExtraInfo: a value containing "net"
	        // (ignoring case) gives CMNET, any other non-empty value gives CMWAP, and an empty one
	        // stays 0. Wi-Fi gives WIFI, and every other type gives 0.
	        if(nType == ConnectivityManager.TYPE_MOBILE){
	        	String extraInfo = networkInfo.getExtraInfo();
	        	Log.i(TAG,"extraInfo="+extraInfo);
	        	if(! StringUtils.isEmpty(extraInfo)){
		        	if(extraInfo.toLowerCase().contains("net")){
		        		netType = NETTYPE_CMNET;
		        	}else{
		        		netType = NETTYPE_CMWAP;
		        	}
	        	}
	        }else if(nType == ConnectivityManager.TYPE_WIFI){
	        	netType = NETTYPE_WIFI;
	        }
        }
        return netType;
    }
	/**
	 * Returns a connection that is already connected, with 15000 ms connect and 30000 ms read
	 * timeouts. Output is enabled only for the exact string POST, and the JSON Accept and
	 * Content-Type headers are set for every method.
	 */
	public static HttpURLConnection getHttpUrlConnect(String urlString,String method)throws IOException{
		String userAgent = HttpUtils.getUserAgent();
		URL url = new URL(urlString);
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoInput(true);
		if(method.equals("POST"))
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod(method);
		connection.setConnectTimeout(TIMEOUT_CONNECTION);//设置连接超时时间
		connection.setReadTimeout(TIMEOUT_READ);//设置读取超时时间
		connection.setRequestProperty("Accept-Charset", "UTF-8");
		connection.setRequestProperty("User-Agent", userAgent);
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Accept", "application/json");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.connect();
		return connection;
	}
	/**
	 * get请求URL
	 * @param url
	 * @throws AppException 
	 */
	public static String HttpUrlConn_get(String url)throws AppException{
		HttpURLConnection connection = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader buffer= null;
		String responsebody ="";
		try {
			UIHelper.logD("Network-URL(GET)：", url);
			connection = getHttpUrlConnect(url, "GET");
			UIHelper.logD("Network-Request(GET)：", url);
			// Only status 200 counts as success; any other status raises AppException.http with
			// that code.
			int statueCode = connection.getResponseCode();
			if(statueCode == HttpURLConnection.HTTP_OK){
				is = connection.getInputStream();
				isr = new InputStreamReader(is);
				buffer = new BufferedReader(isr);
				String inputLine = null;
				while((inputLine = buffer.readLine())!= null){
					// Lines are joined without separators, so any line breaks in the body do not
					// appear in the returned string.
					responsebody += inputLine;
				}
				UIHelper.logD("Network-Result(GET)：", responsebody);
				is.close();
				isr.close();
				buffer.close();
			}else{
				throw AppException.http(statueCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Each exception from the try block is rethrown as AppException.network, and the
			// finally block still disconnects.
			throw AppException.network(e);
		}finally{
			if(connection != null){
				connection.disconnect();
			}
		}
		return responsebody;
	}
	/**
	 * post请求URL，参数以JSON发送
	 * @param url
	 * @param params
	 * @throws AppException 
	 */
	public static String HttpUrlConn_post(String url,Map<String, Object> params)throws AppException{
		HttpURLConnection connection = null;
		PrintWriter printWriter = null;
		JSONObject json = null;
		InputStream is = null;
		InputStreamReader isr = null;
		BufferedReader buffer= null;
		String responsebody ="";
		try{
			// The map is written as the raw JSON request body, unlike postJson, which wraps it in
			// a form field.
			if(params != null)json = new JSONObject(params);
			UIHelper.logD("Network-URL(POST)：", url);
			connection = getHttpUrlConnect(url, "POST");
			printWriter = new PrintWriter(connection.getOutputStream());
			printWriter.write(json.toString());
			LogUtils.e(url);
			LogUtils.e(json.toString());
			UIHelper.logD("Network-Request(POST)：", json.toString());
			// Flushing pushes the JSON onto the connection before getResponseCode waits for the
			// reply.
			printWriter.flush();
			int statueCode = connection.getResponseCode();
			if(statueCode == HttpURLConnection.HTTP_OK){
				is = connection.getInputStream();
				isr = new InputStreamReader(is);
				buffer = new BufferedReader(isr);
				String inputLine = null;
				while((inputLine = buffer.readLine())!= null){
					responsebody += inputLine;
				}
				UIHelper.logD("Network-Result(POST)：", responsebody);
				LogUtils.e(responsebody);
				is.close();
				isr.close();
				buffer.close();
			}else{
				throw AppException.http(statueCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw AppException.network(e);
		}finally{
			// The writer is closed only inside this check, after the connection has been
			// disconnected.
			if(connection != null){
				connection.disconnect();
				if(printWriter != null){
					printWriter.close();
				}
			}
		}
		return responsebody;
	}
	
}

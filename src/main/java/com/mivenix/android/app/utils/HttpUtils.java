/*
 * Sends JSON requests over HttpURLConnection and reports the device's connectivity. Both request
 * methods open their connection through getHttpUrlConnect, which sets the cached user agent, JSON
 * headers and timeouts, then read the whole response body into one string. Each request loop makes
 * at most two attempts, one second apart, disconnecting after every attempt, and turns a final I/O
 * failure into a NetworkException. The connectivity methods read the active network from the
 * system connectivity service through the application context holder.
 */
package com.mivenix.android.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.mivenix.android.app.AppContextHolder;
import com.mivenix.android.app.NetworkException;
import com.mivenix.android.app.helper.LogHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通讯操作器
 */
@SuppressLint("DefaultLocale") public class HttpUtils {

	private static final String TAG = HttpUtils.class.getName();
	/**
	 * 字符编码
	 */
	public static final String UTF_8 = "UTF-8";
	public final static String ASC = "ascend";
	public final static String DESC = "descend";
	/**
	 * 网络连接类型
	 */
	public final static int NETTYPE_CMNET = 3;
	public final static int NETTYPE_CMWAP = 2;
	public final static int NETTYPE_WIFI = 1;

	/**
	 * Both timeouts are in milliseconds and are applied to each connection in getHttpUrlConnect.
	 */
	public static final int TIMEOUT_CONNECTION = 6000;//6s
	public static final int TIMEOUT_READ = 5000;//5s

	/**
	 * 失败重试连接
	 */
	private static final int RETRY_TIME = 2;
	/**
	 * 缓存的User-Agent
	 */
	private static String appUserAgent;

	/**
	 * 获取User-Agent
	 * ,应用版本名称_应用版本号,Android,系统版本号,手机型号|版本
	 *
	 * @return
	 */
	public static String getUserAgent() {
		// The string is built once and kept in the static field, so later calls reuse it.
		if (appUserAgent == null || appUserAgent == "") {
			// Builds a part like ",versionName_versionCode,Android,release,model", which then gets
			// the fixed prefix and suffix.
			StringBuilder ua = new StringBuilder(",");
			ua.append(PackageUtils.getPackageInfo().versionName);
			ua.append('_').append(PackageUtils.getPackageInfo().versionCode);
			ua.append(",Android");
			ua.append(',').append(Build.VERSION.RELEASE);
			ua.append(',').append(Build.MODEL);
			appUserAgent = "DZSDevelop-Android" + ua.toString() + "|Version:1.1.1";
		}
		return appUserAgent;
	}

	/**
	 * 判断网络是否可用
	 *
	 * @return
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A network that is still connecting counts as available, while no active network counts
		// as unavailable.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	/**
	 * 获取网络链接方式
	 *
	 * @return
	 */
	public static int getNetworkType() {
		// Stays 0 when there is no active network, when the network is neither mobile nor Wi-Fi,
		// or when a mobile network has empty extra info.
		int netType = 0;
		ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return netType;
		}
		int nType = networkInfo.getType();
		if (nType == ConnectivityManager.TYPE_MOBILE) {
			String extraInfo = networkInfo.getExtraInfo();
			Log.i(TAG, "extraInfo=" + extraInfo);
			if (!StringUtils.isEmpty(extraInfo)) {
				// The match ignores case: extra info "CMNET" lowers to "cmnet" and gives
				// NETTYPE_CMNET, while "cmwap" has no "net" and gives NETTYPE_CMWAP.
				if (extraInfo.toLowerCase().contains("net")) {
					netType = NETTYPE_CMNET;
				} else {
					netType = NETTYPE_CMWAP;
				}
			}
		} else if (nType == ConnectivityManager.TYPE_WIFI) {
			netType = NETTYPE_WIFI;
		}
		return netType;
	}

	/**
	 * Returns a connection that is already connected, so callers can only write the body and read
	 * the response; every request property has to be set before connect.
	 */
	public static HttpURLConnection getHttpUrlConnect(String url, String httpMethod) throws IOException {
		final String RequestContentType = "application/json";
		final String AcceptType = "application/json";
		HttpURLConnection urlConnection = null;
		String UserAgent = getUserAgent();
		URL mURL = new URL(url);
		urlConnection = (HttpURLConnection) mURL.openConnection();
		urlConnection.setDoInput(true);
		// Output must be enabled before getOutputStream is called, and only the POST path calls
		// it.
		if (httpMethod.equals("POST")) {
			urlConnection.setDoOutput(true);
		}
		urlConnection.setUseCaches(false);
		urlConnection.setRequestMethod(httpMethod);
		urlConnection.setConnectTimeout(TIMEOUT_CONNECTION);
		urlConnection.setReadTimeout(TIMEOUT_READ);
		urlConnection.setRequestProperty("Accept-Charset", UTF_8);
		urlConnection.setRequestProperty("User-Agent", UserAgent);
		urlConnection.setRequestProperty("Connection", "Keep-Alive");
		urlConnection.setRequestProperty("Accept", AcceptType);
		urlConnection.setRequestProperty("Content-Type", RequestContentType);
		urlConnection.connect();
		return urlConnection;
	}

	/**
	 * HttpURLConnection Get请求
	 * @param url
	 * @return
	 * @throws NetworkException
     */
	public static String HttpUrlConn_get(String url) throws NetworkException {
		String result = "";
		int retry = 0;
		HttpURLConnection urlConnection = null;
		String httpMethod = "GET";
		// With RETRY_TIME of 2, the first failure sets retry to 1, sleeps one second and loops
		// again; the second failure sets it to 2 and ends the loop, so there are at most two
		// attempts.
		while (true) {
			try {
				LogHelper.log("Network-URL(GET)：", url);
				urlConnection = getHttpUrlConnect(url, httpMethod);
				LogHelper.log("Network-Request(GET)：", url);
				int statusCode = urlConnection.getResponseCode();
				// Any status other than 200 is reported through NetworkException before the body
				// is read.
				if (statusCode != HttpURLConnection.HTTP_OK) {
					throw NetworkException.http(statusCode);
				}
				InputStream is = urlConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader bufferReader = new BufferedReader(isr);
				String inputLine = "";
				result = "";
				// readLine drops line terminators, so a multi-line body is returned with its lines
				// joined and no newlines between them.
				while ((inputLine = bufferReader.readLine()) != null) {
					result += inputLine;
				}
				LogHelper.log("Network-Result(GET)：", result);
				is.close();
				isr.close();
				bufferReader.close();
				break;
			} catch (MalformedURLException e) {
				// MalformedURLException is a subclass of IOException, so it has to be caught
				// before the IOException handler to get separate handling.
				retry++;
				if (retry < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
				} else {
					//MalformedURLException 调试用
					e.printStackTrace();
					// After the last malformed-URL failure the loop exits without throwing, so the
					// method returns the empty result.
					break;
				}
			} catch (IOException e) {
				retry++;
				if (retry < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
				} else {
					//IOException 调试用
					e.printStackTrace();
					// The last I/O failure is wrapped and rethrown, so callers get a
					// NetworkException instead of an empty string.
					throw NetworkException.io(e);
				}
			} finally {
				// Runs after every attempt, including the successful one that leaves through
				// break, so each attempt opens a fresh connection.
				if (urlConnection != null) {
					urlConnection.disconnect();
					urlConnection = null;
				}
			}
		}

		return result;
	}

	/**
	 * 带参数，HttpURLConnection POST请求
	 *
	 * @param url
	 * @param params
	 * @return String
	 * @throws NetworkException
	 */
	public static String HttpUrlConn_post(String url, Map<String, Object> params) throws NetworkException {
		// The map is converted to a JSON object once, and the same body is sent again on a retry.
		JSONObject jsonParams = null;
		if (params != null) {
			jsonParams = new JSONObject(params);
		}

		String result = "";
		int retry = 0;
		PrintWriter outWriter = null;
		HttpURLConnection urlConnection = null;
		String httpMethod = "POST";
		while (true) {
			try {
				LogHelper.log("Network-URL(POST)：", url);
				urlConnection = getHttpUrlConnect(url, httpMethod);

				// Writes the JSON body to the POST connection, which is already connected;
				// PrintWriter encodes it with the platform default charset.
				outWriter = new PrintWriter(urlConnection.getOutputStream());
				outWriter.write(jsonParams.toString());
				LogHelper.log("Network-Request(POST)：", jsonParams.toString());
				outWriter.flush();
				// Reading the status code completes the request, so the body has to be flushed
				// before this line.
				int statusCode = urlConnection.getResponseCode();
				if (statusCode != HttpURLConnection.HTTP_OK) {
					throw NetworkException.http(statusCode);
				}
				InputStream is = urlConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader bufferReader = new BufferedReader(isr);
				String inputLine = "";
				result = "";
				while ((inputLine = bufferReader.readLine()) != null) {
					result += inputLine;
				}
				LogHelper.log("Network-Result(POST)：", result);
				is.close();
				isr.close();
				bufferReader.close();
				break;
			} catch (MalformedURLException e) {
				retry++;
				if (retry < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
				} else {
					//MalformedURLException 调试用
					e.printStackTrace();
					break;
				}
			} catch (IOException e) {
				retry++;
				if (retry < RETRY_TIME) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e1) {
					}
				} else {
					//IOException 调试用
					e.printStackTrace();
					throw NetworkException.io(e);
				}
			} finally {
				if (urlConnection != null) {
					urlConnection.disconnect();
					// outWriter is still null if getOutputStream failed, so it is closed only when
					// it was created.
					if (outWriter != null) {
						outWriter.close();
					}
					urlConnection = null;
					outWriter = null;
				}
			}
		}
		// Holds the response body, or the empty string when the URL failed to parse on both
		// attempts.
		return result;
	}
}

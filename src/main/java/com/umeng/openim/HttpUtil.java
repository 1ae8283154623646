/*
 * Sends one POST request whose body is a JSON object with the given value under "umeng_appkey",
 * and returns the response text. Any exception is printed and not rethrown, so the caller gets
 * whatever text was read before the failure, often an empty string.
 */
package com.umeng.openim;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class HttpUtil {
	public static String post(String pathurl, String param) {
		StringBuilder sb = new StringBuilder();
		OutputStreamWriter osw = null;
		InputStreamReader isr = null;
		try {
			URL url = new URL(pathurl);
			JSONObject jsonObj = new JSONObject();
			jsonObj.put("umeng_appkey", param);

			URLConnection urlc = url.openConnection();
			HttpURLConnection url_con = (HttpURLConnection) urlc;
			url_con.setDoOutput(true);
			url_con.setDoInput(true);
			url_con.setUseCaches(false);
			// Each phase is limited to 2000 ms, so a slow server ends up in the catch block with
			// an empty or partial result.
			url_con.setConnectTimeout(2000);
			url_con.setReadTimeout(2000);

			url_con.setRequestProperty("Content-type", "application/x-java-serialized-object");
			url_con.setRequestMethod("POST");
			url_con.connect();

			osw = new OutputStreamWriter(url_con.getOutputStream());
			osw.write(jsonObj.toString());
			osw.flush();

			char[] buffer = new char[1024];
			isr = new InputStreamReader(url_con.getInputStream());
			int charsRead = 0;
			// Chunks of up to 1024 chars are appended until read returns -1 at the end of the
			// stream.
			while ((charsRead = isr.read(buffer)) > 0) {
				sb.append(buffer, 0, charsRead);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here whether the request succeeded or failed.
			try {
				if (osw != null) {
					osw.close();
				}
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}

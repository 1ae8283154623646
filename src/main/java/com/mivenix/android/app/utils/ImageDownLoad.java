/*
 * Fetches a URL over HTTP and returns the whole response body as a byte array. It returns null on
 * a non-200 status or on any exception, so callers must treat null as a failed download.
 */
package com.mivenix.android.app.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片字节：GET 请求，非 200 或出错时返回 null
 */
public class ImageDownLoad {

	public byte[] download(String url) {
		// Declared outside the try so the finally block can disconnect it; it stays null if the
		// URL cannot be parsed or opened.
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(HttpUtils.TIMEOUT_CONNECTION);
			con.setReadTimeout(HttpUtils.TIMEOUT_READ);
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = con.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The body is copied in 16 KB chunks until read returns -1, and all of it is kept in
			// memory.
			byte[] buffer = new byte[16384];
			int readBytes;
			while ((readBytes = in.read(buffer)) != -1) {
				out.write(buffer, 0, readBytes);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}
}

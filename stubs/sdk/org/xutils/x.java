// Stand-in for xUtils3's org.xutils.x: the entry point; http() posts requests with HttpURLConnection.
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class x {

	private static final Http HTTP = new Http();

	public static Http http() {
		return HTTP;
	}

	public static class Ext {
		static Application app;
		static boolean debug;

		public static void init(Application application) {
			app = application;
		}

		public static void setDebug(boolean isDebug) {
			debug = isDebug;
		}
	}

	public static final class Http {
		/** Sends the request on a worker thread; the callback runs on the main thread. */
		public Callback.Cancelable post(final RequestParams params, final Callback.CommonCallback<String> callback) {
			final Handler main = new Handler(Looper.getMainLooper());
			Task task = new Task();
			// The returned task cannot stop this thread and onCancelled is never called, whereas
			// xUtils3's Cancelable can cancel a request.
			Thread t = new Thread(new Runnable() {
				public void run() {
					String body = null;
					Throwable error = null;
					try {
						body = send(params);
					} catch (Throwable e) {
						error = e;
					}
					final String result = body;
					final Throwable ex = error;
					main.post(new Runnable() {
						public void run() {
							try {
								if (ex != null) {
									callback.onError(ex, false);
								} else {
									try {
										callback.onSuccess(result);
									} catch (Throwable e) {
										callback.onError(e, true);
									}
								}
							} finally {
								callback.onFinished();
							}
						}
					});
				}
			}, "xutils-http");
			t.setDaemon(true);
			t.start();
			return task;
		}

		private static String send(RequestParams params) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(params.getUri()).openConnection();
			conn.setConnectTimeout(params.getConnectTimeout());
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			for (Map.Entry<String, String> h : params.getHeaders().entrySet()) {
				conn.setRequestProperty(h.getKey(), h.getValue());
			}
			boolean multipart = false;
			for (Object[] p : params.getBodyParams()) {
				multipart |= p[1] instanceof File;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (multipart) {
				String boundary = "----xutils" + System.nanoTime();
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				for (Object[] p : params.getBodyParams()) {
					StringBuilder head = new StringBuilder("--").append(boundary)
							.append("\r\nContent-Disposition: form-data; name=\"").append(p[0]).append('"');
					if (p[1] instanceof File) {
						head.append("; filename=\"").append(((File) p[1]).getName())
								.append("\"\r\nContent-Type: application/octet-stream");
					}
					body.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
					if (p[1] instanceof File) {
						InputStream in = new FileInputStream((File) p[1]);
						try {
							copy(in, body);
						} finally {
							in.close();
						}
					} else {
						body.write(String.valueOf(p[1]).getBytes("UTF-8"));
					}
					body.write("\r\n".getBytes("UTF-8"));
				}
				body.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			} else {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				StringBuilder form = new StringBuilder();
				for (Object[] p : params.getBodyParams()) {
					if (form.length() > 0) form.append('&');
					form.append(URLEncoder.encode((String) p[0], "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(p[1]), "UTF-8"));
				}
				body.write(form.toString().getBytes("UTF-8"));
			}
			conn.setFixedLengthStreamingMode(body.size());
			OutputStream out = conn.getOutputStream();
			body.writeTo(out);
			out.close();
			int code = conn.getResponseCode();
			if (code < 200 || code > 299) {
				conn.disconnect();
				// A non-2xx answer fails with a plain IOException here, where xUtils3 reports an
				// HttpException that carries the code.
				throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + " for " + params.getUri());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream res = new ByteArrayOutputStream();
			try {
				copy(in, res);
			} finally {
				in.close();
			}
			return res.toString("UTF-8");
		}

		private static void copy(InputStream in, OutputStream out) throws IOException {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
		}
	}

	private static final class Task implements Callback.Cancelable {
	}
}

/*
 * Compresses images with ImageUtils.compressAndSaveImage on a new Thread and delivers the results
 * through a Handler to a registered listener. A single-image call sends a File and a batch call
 * sends a List<File>; handleMessage picks the listener by the type of msg.obj. A failed
 * compression falls back to a File for the original path, so each input path yields one output.
 * The listeners are instance fields shared across calls, so a later call replaces the listener an
 * earlier, still-running call will report to.
 */
package com.mivenix.android.app.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageCompressUtil {

	private OnComperssImageLinstener onComperssImageLinstener;
	private OnComperssImagesLinstener onComperssImagesLinstener;

	public static interface OnComperssImageLinstener {

		public void OnComperssImageFinish(File imageFile);
	}

	public static interface OnComperssImagesLinstener {

		public void OnComperssImageFinish(List<File> imageFile);
	}

	/**
	 * No Looper is passed, so this binds to the creating thread's looper. The callers use
	 * sendMessage, so the callback runs on the handler's thread, not the worker thread.
	 */
	private final Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Dispatch is by payload type, so a File result never reaches the list listener and a
			// List result never reaches the single listener.
			if (onComperssImageLinstener != null && msg.obj instanceof File) {
				File imgFile = (File) msg.obj;
				onComperssImageLinstener.OnComperssImageFinish(imgFile);
			}

			if (onComperssImagesLinstener != null && msg.obj instanceof List) {
				@SuppressWarnings("unchecked")
				List<File> imgFiles = (List<File>) msg.obj;
				onComperssImagesLinstener.OnComperssImageFinish(imgFiles);
			}
			// Returning true marks the message handled, so the Handler does not pass it on.
			return true;
		}
	});

	/**
	 * 压缩图片
	 * 
	 * @param path
	 *            图片文件路径
	 * @param maxWidth
	 *            最大宽度
	 * @param maxHeight
	 *            最大高度
	 */
	public void compressImage(OnComperssImageLinstener onComperssImageLinstener, final String path, final int maxWidth, final int maxHeight) {
		// Stored before the worker starts, so handleMessage can find it when the result arrives.
		this.onComperssImageLinstener = onComperssImageLinstener;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 压缩图片，失败时返回原图
				try {
					Message msg = Message.obtain();
					msg.obj = ImageUtils.compressAndSaveImage(path, maxWidth, maxWidth);
					handler.sendMessage(msg);
				} catch (Exception e) {
					Message msg = Message.obtain();
					// Fallback: the original path is wrapped as a File and delivered like a normal
					// result, so the listener is always called once.
					msg.obj = new File(path);
					handler.sendMessage(msg);
					LogUtils.e(e.getMessage(), e);
				}
			}
		}).start();
	}

	/**
	 * 压缩多张图片
	 * 
	 * @param paths
	 *            图片文件路径
	 * @param maxWidth
	 *            最大宽度
	 * @param maxHeight
	 *            最大高度
	 */
	public void compressImages(OnComperssImagesLinstener onComperssImagesLinstener, final List<String> paths, final int maxWidth, final int maxHeight) {
		this.onComperssImagesLinstener = onComperssImagesLinstener;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 压缩图片，失败时使用原图
				List<File> files = new ArrayList<File>();
				// Output order matches paths: entry i comes from paths.get(i), either compressed
				// or the original. An empty list delivers an empty result.
				for (int i = 0; i < paths.size(); i++) {
					try {
						files.add(ImageUtils.compressAndSaveImage(paths.get(i), maxWidth, maxWidth));
					} catch (Exception e) {
						files.add(new File(paths.get(i)));
						LogUtils.e(e.getMessage(), e);
					}
				}
				// One message for the whole batch, sent only after every path has been processed.
				Message msg = Message.obtain();
				msg.obj = files;
				handler.sendMessage(msg);
			}
		}).start();
	}

	public void setOnComperssImageLinstener(OnComperssImageLinstener onComperssImageLinstener) {
		this.onComperssImageLinstener = onComperssImageLinstener;
	}

	public void setOnComperssImagesLinstener(OnComperssImagesLinstener onComperssImagesLinstener) {
		this.onComperssImagesLinstener = onComperssImagesLinstener;
	}

}

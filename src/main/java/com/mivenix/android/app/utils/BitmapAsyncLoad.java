/*
 * Loads bitmaps into ImageViews through three tiers: an in-memory LruCache keyed by URL, a disk
 * cache keyed by the MD5 of the URL, and a network download. Background work runs on a five-thread
 * pool, and results are posted back through a Handler created on the calling thread. Before any
 * result is applied, the handler checks a weak view-to-URL map, so a view reused for another URL
 * is not overwritten by a stale result. The shared instance from getBitmapAsyncLoad sets up both
 * caches before any load method uses them.
 */
package com.mivenix.android.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class BitmapAsyncLoad {
	// 默认磁盘缓存的空间大小 7M
	private static final int defaultBitmapCatchSize = 7 * 1024 * 1024;

	// Evaluates to 1,440,000 and becomes the ttl of every entry that addBitmapToDiskCache writes.
	public int cacheTime = 24 * 60 * 1000;

	private ExecutorService pool;

	private static BitmapAsyncLoad mbitAsyncLoad;

	// Sized in bytes through sizeOf, so the capacity is a byte budget rather than an entry count.
	LruCache<String, Bitmap> mMemoryCache;

	// Static, and reassigned each time the two-argument constructor runs.
	private static DiskCache diskCache;

	// Records the URL each view last requested; weak keys let discarded views be collected, and
	// the handlers compare against this map to drop outdated results.
	Map<ImageView, String> imageViews;
	// 默认图片
	Bitmap defaulBitmap;

	// Leaves the caches and the view map unset, so the loading methods need an instance built by
	// the other constructor.
	public BitmapAsyncLoad() {

	}

	public BitmapAsyncLoad(Context context, Bitmap defaulBitmap) {
		super();
		this.defaulBitmap = defaulBitmap;
		initMemory();
		initDiskCache();
		imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	}

	// Only the first call's bitmap becomes the default; later arguments are ignored once the
	// instance exists.
	public static BitmapAsyncLoad getBitmapAsyncLoad(Context context, Bitmap bitmap) {
		if (mbitAsyncLoad == null) {
			synchronized (BitmapAsyncLoad.class) {
				if (mbitAsyncLoad == null) {
					mbitAsyncLoad = new BitmapAsyncLoad(context, bitmap);
				}
			}
		}
		return mbitAsyncLoad;
	}

	private void initMemory() {
		int maxMem = (int) (Runtime.getRuntime().maxMemory());
		// For example, a 192 MB heap limit gives a memory cache of 32 MB.
		int cacheSize = maxMem / 6;
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// An 800x800 ARGB_8888 bitmap counts as 3200 * 800 = 2,560,000 bytes.
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	private void initDiskCache() {
		File photoCacheDir = new File(ImageUtils.getImageCache());
		diskCache = new DiskCache(photoCacheDir, defaultBitmapCatchSize);
		diskCache.initialize();
	}

	private ExecutorService getThreadPool() {
		if (pool == null) {
			synchronized (ExecutorService.class) {
				if (pool == null) {
					// At most five loads run at once; further requests wait in the pool's queue.
					pool = Executors.newFixedThreadPool(5);
				}
			}

		}
		return pool;
	}

	public void setDefaultBitmap(Bitmap defaulBitmap) {
		this.defaulBitmap = defaulBitmap;
	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// Keeps an existing entry rather than replacing it, and skips null because LruCache
		// rejects null values.
		if (getBitmapFromMemoryCache(key) == null && bitmap != null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	public Bitmap getBitmapFromMemoryCache(String key) {
		return mMemoryCache.get(key);
	}

	private void addBitmapToDiskCache(String imgurl, Bitmap bitmap) {
		String key = EncryptionUtils.MD5encode(imgurl);
		// The existence check decodes the stored entry in full.
		if (getBitmapFromDiskCache(imgurl) == null && bitmap != null) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality value has no effect, and every image is re-encoded
			// as PNG.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			Cache.Entry entry = new Cache.Entry();
			entry.data = outputStream.toByteArray();
			entry.etag = key;
			entry.serverDate = System.currentTimeMillis();
			entry.ttl = cacheTime;
			diskCache.put(key, entry);
		}
	}

	// Hashes the URL the same way as addBitmapToDiskCache; a null URL or a missing entry yields
	// null.
	final Bitmap getBitmapFromDiskCache(String imgurl) {
		Bitmap bitmap = null;
		if (imgurl != null) {
			String key = EncryptionUtils.MD5encode(imgurl);
			Cache.Entry entry = diskCache.get(key);
			if (entry != null) {
				bitmap = BitmapFactory.decodeByteArray(entry.data, 0, entry.data.length);
			}
		}
		return bitmap;
	}

	public void loadBitmap(String url, ImageView view) {
		loadBitmap(url, view, defaulBitmap, 0, 0,false);
	}
	
	public void loadBitmap(String url, ImageView view,boolean circle) {
		// The 1000x1000 bounds are passed on, but with circle set, a cache miss starts no load.
		loadBitmap(url, view, defaulBitmap, 1000, 1000,circle);
	}

	public void loadBitmap(String url, ImageView view, Bitmap defaultBitmap,boolean circle) {
		loadBitmap(url, view, defaultBitmap, 0, 0,circle);
	}

	public void loadBitmap(String url, ImageView view, int maxWidth, int maxHeight,boolean circle) {
		loadBitmap(url, view, defaulBitmap, maxWidth, maxHeight,circle);
	}

	// On a memory miss the default image is shown first; only when circle is false does a
	// background load start.
	public void loadBitmap(final String url, final ImageView view, Bitmap defaultBitmap, final int maxWidth, final int maxHeight,boolean circle) {
		imageViews.put(view, url);
		Bitmap bitmap = null;
		if (url != null) {
			bitmap = getBitmapFromMemoryCache(url);
		}
		if (!circle) {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(defaultBitmap);
				netWorkLoad(url, view, maxWidth, maxHeight);
			}
		}else {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(defaultBitmap);
			}
		}
	}

	public void netWorkLoad(final String url, final ImageView view, final int width,
			final int height) {
		// The no-argument Handler binds to the calling thread's Looper, so callers must be on a
		// Looper thread, normally the UI thread.
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				super.handleMessage(message);
				String temStr = imageViews.get(view);
				// If a list row asked for URL A and then URL B, A's late result finds B in the map
				// and is discarded.
				if (temStr != null && temStr.equals(url)) {
					if (message.obj != null) {
						view.setImageBitmap((Bitmap) message.obj);
					} else {
						view.setImageBitmap(defaulBitmap);
					}
				}
			}
		};
		getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				Message message = Message.obtain();
				Bitmap bitmap = null;
				// A disk hit is promoted to memory so that the next request for the URL is served
				// synchronously.
				bitmap = getBitmapFromDiskCache(url);
				if (bitmap != null) {
					addBitmapToMemoryCache(url, bitmap);
					message.obj = bitmap;
				} else {
					if (HttpUtils.isNetworkConnected()) {
						bitmap = bitmapDownload(url, width, height);
						message.obj = bitmap;
					}else {
						// When offline, the handler receives the default bitmap instead of null.
						message.obj = defaulBitmap;
					}
				}
				handler.sendMessage(message);
			}
		});
	}

	public Bitmap bitmapDownload(String url, int width, int height) {
		// A null download skips decoding and both caches, so the handler receives null.
		byte[] btye = new ImageDownLoad().download(url);
		Bitmap bitmap = null;
		if (btye != null) {
			// Non-positive bounds fall back to 800x800; with zero sizes, loadBitmap(url, view)
			// ends up here.
			if (width > 0 && height > 0) {
				bitmap = ImageUtils.decodeSampledBitmapFromByteArray(btye, 0, btye.length, width, height);
			} else {
				if (btye != null) {
					bitmap = ImageUtils.decodeSampledBitmapFromByteArray(btye, 0, btye.length, 800, 800);
				}
			}
			// Both add methods ignore a null decode result, so a failed decode caches nothing.
			addBitmapToMemoryCache(url, bitmap);
			addBitmapToDiskCache(url, bitmap);
		}
		return bitmap;
	}

	// Treats the URL as a local path: the memory cache first, then getBitmap on the pool through
	// diskLoad.
	public void loadDiskBitmap(String url, ImageView view,boolean circle) {
		imageViews.put(view, url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (!circle) {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(defaulBitmap);
				diskLoad(url, view);
			}
		}else {
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			} else {
				view.setImageBitmap(defaulBitmap);
			}
		}
	}

	// headSize is applied to cached, default and downloaded images alike.
	public void loadBitmapCrop(String url, ImageView view, int headSize,boolean circle) {
		imageViews.put(view, url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (!circle) {
			if (bitmap != null) {
				view.setImageBitmap(ImageUtils.ImageCrop(bitmap, headSize));
			} else {
				view.setImageBitmap(ImageUtils.ImageCrop(defaulBitmap, headSize));
				netWorkLoadCrop(url, view, headSize);
			}
		}else {
			if (bitmap != null) {
				view.setImageBitmap(ImageUtils.ImageCrop(bitmap, headSize));
			} else {
				view.setImageBitmap(ImageUtils.ImageCrop(defaulBitmap, headSize));
			}
		}
	}

	/**
	 * 获取图片
	 * 
	 * 
	 * */
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap == null) {
			try {
				// Reads and crops the local image; an IOException yields null, and the result is
				// cached under the path.
				bitmap = ImageUtils.ImageCrop(ImageUtils.revitionImageSize(url));
				if (bitmap != null) {
					mMemoryCache.put(url, bitmap);
				}
			} catch (IOException e) {
				e.printStackTrace();
				bitmap = null;
			}
		}
		return bitmap;
	}

	public void diskLoad(final String url, final ImageView view) {
		imageViews.put(view, url);
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				super.handleMessage(message);
				String temStr = imageViews.get(view);
				// Compares null URLs safely; a null result leaves the default image in place.
				if (view != null && message.obj != null && (temStr == null ? url == null : temStr.equals(url))) {
					view.setImageBitmap((Bitmap) message.obj);
				}
			}
		};
		getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				Message message = Message.obtain();
				Bitmap bitmap = getBitmap(url);
				if (bitmap != null) {
					message.obj = bitmap;
				}
				handler.sendMessage(message);
			}
		});
	}

	// width serves as both decode bounds, and the crop is redone on the handler thread for each
	// delivery.
	public void netWorkLoadCrop(final String url, final ImageView view, final int width) {
		imageViews.put(view, url);
		final Handler handler = new Handler() {
			public void handleMessage(Message message) {
				super.handleMessage(message);
				String temStr = imageViews.get(view);
				if (view != null && message.obj != null && (temStr == null ? url == null : temStr.equals(url))) {
					view.setImageBitmap(ImageUtils.ImageCrop((Bitmap) message.obj, width));
				}
			}
		};
		getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				Message message = Message.obtain();
				Bitmap bitmap = null;
				bitmap = getBitmapFromDiskCache(url);
				if (bitmap != null) {
					mMemoryCache.put(url, bitmap);
					message.obj = bitmap;
				} else {
					if (HttpUtils.isNetworkConnected()) {
						bitmap = bitmapDownload(url, width, width);
						message.obj = bitmap;
						if (bitmap != null) {
							mMemoryCache.put(url, bitmap);
						}
					}
					else {
						// The default bitmap is not null, so it passes the handler's check and is
						// shown cropped.
						message.obj = defaulBitmap;
					}
				}
				handler.sendMessage(message);
			}
		});
	}

}

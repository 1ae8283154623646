/*
 * Stores whole files in one directory: put writes a file named by key and then trims, and get
 * reads that file back into a Cache.Entry. Age is the file's modified time, which is set on write
 * and not changed by reads. All public methods share the object's lock.
 */
package com.mivenix.android.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 图片磁盘缓存：每个 key（调用方传入 URL 的 MD5）存为目录下同名文件，
 * 总大小超过上限时先删最旧的文件
 */
public class DiskCache {

	private final File rootDirectory;
	private final long maxCacheSize;

	public DiskCache(File rootDirectory, long maxCacheSize) {
		this.rootDirectory = rootDirectory;
		this.maxCacheSize = maxCacheSize;
	}

	public synchronized void initialize() {
		if (!rootDirectory.exists()) {
			// Must run before the first put; otherwise the file cannot be created and put returns
			// without storing anything.
			rootDirectory.mkdirs();
		}
	}

	public synchronized Cache.Entry get(String key) {
		File file = new File(rootDirectory, key);
		if (!file.exists()) {
			return null;
		}
		try {
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int off = 0;
			int n;
			// read may return fewer bytes than asked for, so the loop continues until the array is
			// full or the stream ends.
			while (off < data.length && (n = in.read(data, off, data.length - off)) != -1) {
				off += n;
			}
			in.close();
			Cache.Entry entry = new Cache.Entry();
			entry.data = data;
			entry.etag = key;
			entry.serverDate = file.lastModified();
			return entry;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized void put(String key, Cache.Entry entry) {
		File file = new File(rootDirectory, key);
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(entry.data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			// Removes a partly written file, so a later get cannot return it.
			file.delete();
			return;
		}
		trim();
	}

	/** 超过上限时按修改时间从旧到新删除 */
	private void trim() {
		File[] files = rootDirectory.listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File f : files) {
			total += f.length();
		}
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		// Example: with a 10 MB limit and three files of 4 MB, the total is 12 MB, so only the
		// oldest file is removed, leaving 8 MB. A new file larger than the limit is itself removed
		// in the end.
		for (int i = 0; i < files.length && total > maxCacheSize; i++) {
			total -= files[i].length();
			files[i].delete();
		}
	}
}

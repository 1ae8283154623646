/*
 * The in-memory map holds one total size per key, summed over all its value files, in access
 * order, and size holds the sum over all keys. open rebuilds the map from the files, oldest
 * modified first. Committing an edit renames the temp files, moves the key to the newest end and
 * trims from the oldest end. Snapshot and Editor give stream access to the value files.
 */
package com.mivenix.android.app.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 简单的磁盘 LRU 缓存：每个 key 的第 i 个值存为目录下的文件 "key.i"，
 * 写入先写到 "key.i.tmp"，commit 时改名；总大小超过 maxSize 时删除最久未用的 key。
 * 最近使用的先后记在文件的修改时间上，所以重新打开后仍然有效。
 */
public class DiskLruCache implements Closeable {

	private final File directory;
	private final int valueCount;
	private final long maxSize;
	/** key -> 大小，按访问顺序排列，最久未用的在前 */
	private final LinkedHashMap<String, Long> entries = new LinkedHashMap<String, Long>(0, 0.75f, true);
	private long size;

	private DiskLruCache(File directory, int valueCount, long maxSize) {
		this.directory = directory;
		this.valueCount = valueCount;
		this.maxSize = maxSize;
	}

	/**
	 * 打开 directory 下的缓存。appVersion 只为与常见接口一致，这里不用
	 */
	public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
			throws IOException {
		if (!directory.exists() && !directory.mkdirs()) {
			throw new IOException("不能创建缓存目录：" + directory);
		}
		DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize);
		// Loaded files are counted but not trimmed here; trimming waits for the next commit, flush
		// or close.
		cache.load();
		return cache;
	}

	private void load() {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		// Inserting oldest first makes the map's iteration order match the modified times left by
		// earlier runs.
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(a.lastModified(), b.lastModified());
			}
		});
		for (File file : files) {
			String name = file.getName();
			if (name.endsWith(".tmp")) {
				// A temp file found at this point belongs to an edit that was never committed, so
				// it is discarded.
				file.delete();
				continue;
			}
			int dot = name.lastIndexOf('.');
			if (dot <= 0) {
				continue;
			}
			// The key is everything before the last dot, so a.b.0 gives key a.b; the sizes of all
			// value files of one key are added together.
			String key = name.substring(0, dot);
			Long old = entries.get(key);
			entries.put(key, (old == null ? 0 : old) + file.length());
			size += file.length();
		}
	}

	public synchronized Snapshot get(String key) throws IOException {
		if (!entries.containsKey(key)) {
			return null;
		}
		InputStream[] ins = new InputStream[valueCount];
		try {
			for (int i = 0; i < valueCount; i++) {
				File file = valueFile(key, i);
				ins[i] = new FileInputStream(file);
				// Touching the file records the use on disk, where load reads it after a reopen.
				file.setLastModified(System.currentTimeMillis());
			}
		} catch (FileNotFoundException e) {
			for (InputStream in : ins) {
				if (in != null) {
					in.close();
				}
			}
			// If any value file is missing, the streams opened so far are closed and the key
			// counts as absent; the caller must close any Snapshot that is returned.
			return null;
		}
		return new Snapshot(ins);
	}

	public synchronized Editor edit(String key) throws IOException {
		return new Editor(key);
	}

	public synchronized void flush() throws IOException {
		trimToSize();
	}

	@Override
	public synchronized void close() throws IOException {
		trimToSize();
	}

	private File valueFile(String key, int index) {
		return new File(directory, key + "." + index);
	}

	private synchronized void completeEdit(String key) {
		Long old = entries.remove(key);
		if (old != null) {
			size -= old;
		}
		long length = 0;
		for (int i = 0; i < valueCount; i++) {
			File tmp = new File(directory, key + "." + i + ".tmp");
			File file = valueFile(key, i);
			if (tmp.exists()) {
				// Replaces the committed value with the new one; an index with no temp file keeps
				// its old file.
				file.delete();
				tmp.renameTo(file);
			}
			// A missing file has length 0, so an absent value adds nothing.
			length += file.length();
		}
		entries.put(key, length);
		size += length;
		// Example: with maxSize 100 and a = 60 and b = 30 stored, committing c = 20 gives 110, so
		// a, the eldest, is deleted and size drops to 50.
		trimToSize();
	}

	private void trimToSize() {
		Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
		while (size > maxSize && it.hasNext()) {
			Map.Entry<String, Long> eldest = it.next();
			for (int i = 0; i < valueCount; i++) {
				valueFile(eldest.getKey(), i).delete();
			}
			size -= eldest.getValue();
			it.remove();
		}
	}

	/**
	 * 一个 key 的各个值的读取流
	 */
	public static final class Snapshot implements Closeable {
		private final InputStream[] ins;

		private Snapshot(InputStream[] ins) {
			this.ins = ins;
		}

		public InputStream getInputStream(int index) {
			return ins[index];
		}

		@Override
		public void close() {
			for (InputStream in : ins) {
				try {
					in.close();
				} catch (IOException e) {
					// 已关闭
				}
			}
		}
	}

	/**
	 * 写一个 key 的值；commit 后生效
	 */
	public final class Editor {
		private final String key;
		private final List<OutputStream> outs = new ArrayList<OutputStream>();

		private Editor(String key) {
			this.key = key;
		}

		public OutputStream newOutputStream(int index) throws IOException {
			// Writes go to the temp name, so readers keep seeing the old value until commit
			// renames the file.
			OutputStream out = new FileOutputStream(new File(directory, key + "." + index + ".tmp"));
			outs.add(out);
			return out;
		}

		public void commit() throws IOException {
			for (OutputStream out : outs) {
				out.close();
			}
			completeEdit(key);
		}
	}
}

/*
 * Keeps an undo history of bitmap layers, each stored under a key equal to the layer count at the
 * moment it was added: "0", "1" and so on. Bitmaps are held in a five-entry memory cache and also
 * written as PNG to a disk cache, so undo can fall back to disk when memory has evicted one.
 * layers is the undo stack and backLayers collects undone keys; adding a layer clears backLayers.
 */
package com.mivenix.android.app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.utils.DiskLruCache;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.ImageUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.PackageUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Stack;

/***
 * 管理图层对象
 * 
 * 
 */
public class LayerHelper {
	/**
	 * With no sizeOf override each entry counts as one, so at most five bitmaps stay in memory.
	 */
	private LruCache<String,Bitmap> bitmaps = new LruCache<>(5);
	private DiskLruCache bitmapDiskLru;
	/**
	 * 20 × 1024 × 1024 = 20,971,520 bytes of PNG data on disk.
	 */
	private final int BITMAP_DISK_SIZE = 20*1024*1024;

	private Stack<String> layers;
	private Stack<String> backLayers;

	public LayerHelper() {
		StringBuffer dirPath = new StringBuffer();
		dirPath.append(FileUtils.getSDRoot()).append(File.separator);
		dirPath.append(AppConif.getAppSaveroot()).append(File.separator);
		dirPath.append(dirPath.toString());

		LogUtils.e("LayerHelperPath="+dirPath.toString());

		File file=new File(ImageUtils.getImageCache());
		if(!file.exists())file.mkdirs();
		try {
			// One value per key; if opening fails the exception is only printed.
			bitmapDiskLru=DiskLruCache.open(file, PackageUtils.getPackageInfo().versionCode,1,BITMAP_DISK_SIZE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		layers = new Stack<String>();
		backLayers = new Stack<String>();

	}

	/**
	 * 加入一层图层
	 * 
	 * @param bitmap
	 * @return
	 */
	public boolean addLayer(Bitmap bitmap) {
		if (bitmap != null) {
			// With two layers already stacked, the new key is "2".
			String key=layers.size()+"";
			layers.push(layers.size() + "");
			backLayers.clear();
			bitmaps.put(key, bitmap);

			try {
				DiskLruCache.Editor edit=bitmapDiskLru.edit(key);
				if(edit!=null){
					OutputStream os=edit.newOutputStream(0);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					edit.commit();
					os.close();
					// True only if the entry can be read back after commit; the memory copy is
					// kept either way.
					if(bitmapDiskLru.get(key)!=null){
						return true;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}

	/**
	 * 撤销一步
	 * 
	 * @return
	 */
	public Bitmap upDo() {
		// Throws EmptyStackException on an empty stack, so callers check getLayersSize() first.
		String key=layers.pop();
		backLayers.push(key);

		Bitmap bm= bitmaps.get(key);

		if(bm==null){

			bm=getDiskBitmap(key);

			// When the layer is missing from both caches, the whole history is dropped and null is
			// returned.
			if(bm==null){
				layers.clear();
				return null;
			}
		}

		Bitmap lb=layers.isEmpty()?null:getDiskBitmap(layers.lastElement());

		if(lb!=null)
			bitmaps.put(key, lb);

		return bm;
	}


	public int getLayersSize() {
		return layers.size();
	}

	public int getBackLayersSize() {
		return backLayers.size();
	}

	/**
	 * 从缓存中获取bitmap
	 * @param key
	 * @return
	 */
	private Bitmap getDiskBitmap(String key){
		Bitmap bitmap=null;
		FileDescriptor fd=null;
		FileInputStream fis=null;
		DiskLruCache.Snapshot snapShot = null;
		try {
			snapShot = bitmapDiskLru.get(key);
			if (snapShot != null) {
				// Reads value 0, the only value per entry, and decodes straight from its file
				// descriptor; a cache miss or IOException yields null.
				fis = (FileInputStream) snapShot.getInputStream(0);
				fd = fis.getFD();
				if(fd!=null){
					bitmap=BitmapFactory.decodeFileDescriptor(fd);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				snapShot.close();
			}
		}
		return bitmap;
	}
}

/*
 * Keeps two static DiskLruCache instances, one for PNG bitmaps and one for text, behind a lazily
 * created singleton; every entry is keyed by the MD5 of the caller's key and holds one value at
 * index 0. openBitmapCatch and openStringCatch must be called before use: the bitmap methods
 * dereference BitmapDiskCatch directly, while the string methods return false or null while
 * StringDiskCatch is null. Text written through putCacheString or putCacheJson is prefixed with a
 * header made of the save time in milliseconds padded to 13 digits, '-', a validity in seconds
 * from AppConif.getCacheTime(), and a space. Reads either check this header for expiry or just
 * strip it.
 */
package com.mivenix.android.app.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.utils.DiskLruCache;
import com.mivenix.android.app.utils.EncryptionUtils;
import com.mivenix.android.app.utils.FileUtils;
import com.mivenix.android.app.utils.ImageUtils;
import com.mivenix.android.app.utils.PackageUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类提供图片、字符串两种磁盘缓存，
 * 分别存放于不同的目录下面
 */
public class DiskLruCatchHelper {
	/**
	 * The instance holds no state of its own; both caches are static, so opening or closing
	 * through any caller affects everyone.
	 */
	private static DiskLruCatchHelper diskLruCatchHelper = null;
	/**bitmap格式磁盘缓存*/
	private static DiskLruCache BitmapDiskCatch;
	/**字符串磁盘缓存*/
	private static DiskLruCache StringDiskCatch;
	/**
	 * The first space ends the header, so clearDateInfo and getDateInfoFromDate locate the payload
	 * by searching for it.
	 */
	private static final char mSeparator = ' ';
	/**Bitmap缓存默认大小*/
	private static int BitmapDiskCatchSize = 1024 * 1024 * 30;
	/**String默认大小*/
	private static int StringDiskCatchSize = 1024 * 1024 * 4;
	
	private DiskLruCatchHelper(){}
	/**
	 * 单例模式获取DiskLruCatch
	 */
	public static DiskLruCatchHelper getDiskLruCatch(){
		// Creates the single instance on first use; the inner check stops two threads that both
		// passed the outer check from creating a second one.
		if(diskLruCatchHelper == null){
			synchronized (DiskLruCatchHelper.class) {
				if(diskLruCatchHelper == null){
					diskLruCatchHelper = new DiskLruCatchHelper();
				}
			}
		}
		return diskLruCatchHelper;
	}
	
	/**
	 * 打开Bitmap磁盘缓存
	 */
	public void openBitmapCatch(){
		File catchFile = new File(ImageUtils.getImageCache());
		// mkdirs creates missing parent directories too. An IOException from open is only printed,
		// which leaves BitmapDiskCatch as it was, null if it was never opened.
		if(!catchFile.exists()){
			catchFile.mkdirs();
		}
		try {
			// A value count of 1 means each entry has one stream, so every read and write in this
			// class uses index 0.
			BitmapDiskCatch = DiskLruCache.open(catchFile, PackageUtils.getPackageInfo().versionCode, 1, BitmapDiskCatchSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 打开String字符串类型的磁盘缓存
	 */
	public void openStringCatch(){
		File stringCatch = new File(FileUtils.getFileCache("String"));
		if(!stringCatch.exists()){
			stringCatch.mkdirs();
		}
		try {
			StringDiskCatch = DiskLruCache.open(stringCatch, PackageUtils.getPackageInfo().versionCode, 1, StringDiskCatchSize);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 保存Bitmap
	 * @param key
	 * @param bitmap
	 */
	public boolean saveBitmap(String key,Bitmap bitmap){
		String MD5Key = EncryptionUtils.MD5encode(key);
		boolean flag = false;
		try {
			DiskLruCache.Snapshot shapShot = BitmapDiskCatch.get(MD5Key);
			// An existing entry is never overwritten: a second save under the same key writes
			// nothing and returns false.
			if(shapShot == null && bitmap != null){
				DiskLruCache.Editor editor = BitmapDiskCatch.edit(MD5Key);
				if(editor != null){
					OutputStream outputStream = editor.newOutputStream(0);
					// PNG is lossless, so the quality argument of 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
					editor.commit();
					outputStream.close();
					// Reading the entry back after commit is what decides the result: true only if
					// it can now be found.
					shapShot = BitmapDiskCatch.get(MD5Key);
					flag = shapShot != null;
					if(shapShot != null){
						shapShot.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	
	/**
	 * 根据key值获取Bitmap
	 * @param key
	 */
	public Bitmap getBitmap(String key){
		String MD5Key = EncryptionUtils.MD5encode(key);
		Bitmap bitmap = null;
		DiskLruCache.Snapshot shapShot = null;
		FileInputStream inputStream = null;
		try {
			shapShot = BitmapDiskCatch.get(MD5Key);
			if(shapShot != null){
				// The cast to FileInputStream gives access to the file descriptor, so
				// BitmapFactory can decode straight from the cache file. The result is null when
				// the key is absent or decoding fails.
				inputStream = (FileInputStream) shapShot.getInputStream(0);
				FileDescriptor fdDescriptor = inputStream.getFD();
				if(fdDescriptor != null){
					bitmap = BitmapFactory.decodeFileDescriptor(fdDescriptor);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The snapshot is closed only in this branch, which runs only after an input
				// stream was opened.
				shapShot.close();
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 保存相应的String
	 * @param strkey
	 * @param jsString
	 */
	private boolean saveString(String strkey,String jsString){
		String MD5Key = EncryptionUtils.MD5encode(strkey);
		// A null value is refused up front, so a stored entry can never hold null text.
		if(jsString == null || MD5Key == null){
			return false;
		}
		boolean flag = false;
		try {
			if(StringDiskCatch != null){
				// Unlike saveBitmap this edits unconditionally, so a new value replaces any
				// existing one under the same key. When no editor is returned, nothing is written
				// and the method returns false.
				DiskLruCache.Editor editor = StringDiskCatch.edit(MD5Key);
				if(editor != null){
					OutputStream outputStream = editor.newOutputStream(0);
					BufferedOutputStream bufferOutput = new BufferedOutputStream(outputStream);
					// The platform default charset is used here and again in bt.toString(), so
					// text written and read on the same device round-trips.
					bufferOutput.write(jsString.getBytes());
					editor.commit();
					bufferOutput.close();
					outputStream.close();
					DiskLruCache.Snapshot shapShot = StringDiskCatch.get(MD5Key);
					flag = shapShot != null;
					if(shapShot != null){
						shapShot.close();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return flag;
	}
	
	
	/**
	 * 按照相应的key取出String
	 * @param key
	 */
	private String getString(String key){
		String MD5Key = EncryptionUtils.MD5encode(key);
		String result = null;
		DiskLruCache.Snapshot shapShot = null;
		FileInputStream fs = null;
		BufferedInputStream br = null;
		try {
			if(StringDiskCatch != null){
				shapShot = StringDiskCatch.get(MD5Key);
			}
			if(shapShot != null){
				fs = (FileInputStream) shapShot.getInputStream(0);
				br = new BufferedInputStream(fs);
				ByteArrayOutputStream bt = new ByteArrayOutputStream();
				// The file is read in 512-byte chunks that are appended to bt until read returns
				// -1, so entries of any length are read whole.
				byte[] inputData = new byte[512];//文件缓存数据
				int temp = 0;
				//读取数据到字节数组中
				while((temp = br.read(inputData)) != -1){
					bt.write(inputData, 0, temp);
				}
				//关闭输出流
				bt.close();
				//关闭输入流
				br.close();
				result = bt.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fs != null){
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				shapShot.close();
			}
		}
		return result;
	}
	
	/**
	 * 写入带时间头的字符串缓存
	 * @param key
	 * @param value
	 */
	public void putCacheString(String key,String value){
		//过期时间由AppConif获取
		String strValue = createStringWithDateInfo(value);
		// The stored form is header + value; with a validity of 3600 seconds, value "{}" saved at
		// 987654321 ms is stored as "0000987654321-3600 {}".
		saveString(key, strValue);
	}
	
	/**
	 * 读取缓存，过期则返回null
	 * @param key
	 */
	public String getCacheString(String key){
		// This one-argument form checks expiry, unlike the fallback reads in DataLoadHelper.
		return getCacheString(key,true);
	}
	
	/**
	 * 获取缓存key
	 * @param key
	 * @param flag :true 判断缓存是否时效有效，false ,直接读取缓存
	 */
	public String getCacheString(String key,boolean flag){
		String strResult = getString(key);
		if(strResult != null){
			if(flag){
				//未过期时才返回缓存内容
				String value = null;
				// An expired entry yields null but stays on disk, which is why getCacheString(key,
				// false) can still return it as a fallback.
				if(!isExpired(strResult)){
					value = clearDateInfo(strResult);
				}
				return value;
			}else{
				return clearDateInfo(strResult);
			}
		}
		return null;
	}
	
	public void putCacheJson(String key,JSONObject jsobject){
		// Stores the JSON text with the same date header as putCacheString, so both readers accept
		// either kind of entry.
		String json =  createStringWithDateInfo(jsobject.toString());
		saveString(key, json);
	}
	
	public JSONObject getCacheJson(String key){
		return getCacheJson(key,true);
	}
	
	/**
	 * Follows getCacheString: with flag true an expired entry gives null. Text that is not valid
	 * JSON also gives null after its stack trace is printed.
	 */
	public JSONObject getCacheJson(String key,boolean flag){
		String str = getString(key);
		JSONObject jsJsonObject = null;
		if(str != null){
			if(flag){
				if(isExpired(str)){
					return null;
				}
				try {
					jsJsonObject = new JSONObject(clearDateInfo(str));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				try {
					jsJsonObject = new JSONObject(clearDateInfo(str));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jsJsonObject;
	}

	/** 
	 * 获取存储字符串前面的头字符串，格式 = 存储时间毫秒数 + “-” + 有效期
	 * @param second
	 */
	private String createDateInfo(int second) {
		String currentTime = System.currentTimeMillis() + "";//存储的时间，毫秒级别
		// Padding keeps the '-' at index 13, where hasDateInfo looks for it; for example,
		// 987654321 becomes "0000987654321".
		while (currentTime.length() < 13) {
			currentTime = "0" + currentTime;
		}
		return currentTime + "-" + second + mSeparator;//second:过期时间
	}

	/**
	 * 清除缓存头字符串字串
	 */
	private String clearDateInfo(String strInfo) {
		// Everything up to and including the first space is removed, and only when a header is
		// detected; text saved without one is returned unchanged.
		if (strInfo != null && hasDateInfo(strInfo.getBytes())) {
			strInfo = strInfo.substring(strInfo.indexOf(mSeparator) + 1, strInfo.length());
		}
		return strInfo;
	}
	
	/**
	 * 清除byte[]缓存中的头字符串
	 * @param data
	 */
	public byte[] clearDateInfo(byte[] data){
		// Byte-array form of the same stripping, public so callers holding raw entry bytes can
		// remove the header.
		if(hasDateInfo(data)){
			data = copyOfRange(data,indexOf(data,mSeparator)+1,data.length);
		}
		return data;
	}
	/**
	 * 缓存数据是否过期
	 * @param str
	 */
	private boolean isExpired(String str){
		return isExpired(str.getBytes());
	}
	
	/**
	 * 判断时间是否失效
	 */
	private boolean isExpired(byte[] data) {
		boolean flag = false;
		// Data without a valid header gives null here, so it is treated as never expiring.
		String[] timeInfo = getDateInfoFromDate(data);//开始的时间和总的过期的时间
		if (timeInfo != null && timeInfo.length == 2) {
			String saveTimeStr = timeInfo[0];
			// Strips the leading padding zeros added by createDateInfo before parsing the number.
			while (saveTimeStr.startsWith("0")) {
				saveTimeStr = saveTimeStr.substring(1, saveTimeStr.length());
			}
			long saveTime = Long.valueOf(saveTimeStr);//缓存时间，用来判断是否过期
			long deleteAfter = Long.valueOf(timeInfo[1]);//有效期，单位秒
			// Validity is stored in seconds and converted to milliseconds. An entry saved at
			// 987654321 ms with 3600 seconds expires once the clock passes 991254321 ms.
			if (System.currentTimeMillis() > saveTime + deleteAfter * 1000) {
				flag = true;
			}
		}
		return flag;
	}
	

	
	/**
	 * 给缓存字符串添加头字符串
	 * 
	 * @param strInfo
	 */
	private String createStringWithDateInfo(String strInfo) {
		// The validity is read at write time, so changing AppConif's value later does not affect
		// entries already stored.
		int second = AppConif.getCacheTime();
		return createDateInfo(second) + strInfo;
	}
	
	/**
	 * 判断byte[]是否带有头字符串，格式为（存储时间ms-多长时间过期）
	 */
	private boolean hasDateInfo(byte[] data) {
		// A header needs more than 15 bytes, '-' at index 13, and its first space after index 14,
		// which guarantees at least one digit of validity between the two.
		return data != null && data.length > 15 && data[13] == '-'
				&& indexOf(data, mSeparator) > 14;
	}
	
	/**
	 * 从头字符串中取出存储时间和过期时间
	 * @param data
	 */
	private String[] getDateInfoFromDate(byte[] data) {
		if (hasDateInfo(data)) {
			// Bytes 0 to 12 hold the padded save time and bytes from 14 up to the space hold the
			// validity.
			String saveDate = new String(copyOfRange(data, 0, 13));
			String deleteAfter = new String(copyOfRange(data, 14, indexOf(data, mSeparator)));
			return new String[] { saveDate, deleteAfter };
		}
		return null;
	}


	/**
	 * 数组拷贝
	 * @param original 需要拷贝的数组对象
	 * @param start 开始要拷贝的坐标
	 * @param end 结束的坐标
	 */
	private byte[] copyOfRange(byte[] original, int start, int end) {
		int resultLength = end - start;
		if (resultLength < 0)
			throw new IllegalArgumentException(start + " > " + end);
		byte[] result = new byte[resultLength];
		// Math.min limits the copy to the bytes actually present, so a range past the end leaves
		// trailing zeros instead of throwing.
		System.arraycopy(original, start, result, 0, Math.min(original.length - start, resultLength));
		return result;
	}
	
	private int indexOf(byte[] data, char key) {
		for (int i = 0; i < data.length; i++) {
			// Each byte is compared with the char, which matches correctly for an ASCII separator
			// such as the space.
			if (data[i] == key) {
				return i;
			}
		}
		return -1;
	}
	
	
	/**
	 * 默认缓存类会随机自动释放磁盘文件（默认使用LRU算法[Least Recently Used]），
	 * 但我们退出Activity或程序的时候最好去调用flush()方法
	 */
	public void fluchBitmapCache(){
		// This does nothing when the bitmap cache was never opened.
		if( BitmapDiskCatch != null){
			try {
				BitmapDiskCatch.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 默认缓存类会随机自动释放磁盘文件（默认使用LRU算法[Least Recently Used]），
	 * 但我们退出Activity或程序的时候最好去调用flush()方法
	 */
	public void fluchStringCache(){
		if(StringDiskCatch != null){
			try {
				StringDiskCatch.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
     * 不调用close()方法也是没有问题的，因为DiskLruCache
     * 会移除所有不合法的或不完整的数据，而措施如果这个时候DiskLruCache正在写数据开发者又调用了close()方法就会有问题抛出，
     * 所以关闭DiskLruCache之前请一定要保证没有任何图片正在写入。
	 */
	public void close(DiskLruCache diskLruCache){
		// This closes whichever cache is passed, usually one from the getters below; the static
		// field keeps pointing at the closed instance until openBitmapCatch or openStringCatch
		// runs again.
		if(diskLruCache != null){
			try {
				diskLruCache.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Exposes the raw cache, for example so it can be passed to close.
	 */
	public static DiskLruCache getBitmapDiskCatch() {
		return BitmapDiskCatch;
	}

	public static DiskLruCache getStringDiskCatch() {
		return StringDiskCatch;
	}
	
}

/*
 * Static helpers for reading and writing files, sizing and deleting directory trees, and resolving
 * the app's storage locations. Location helpers use external storage when checkSaveLocationExists
 * reports it usable and fall back to internal directories otherwise. They take their Context from
 * AppManager's current activity. cleanInternalCache and cacheSize walk the same five roots with
 * deleteDirectoryAllOrFile and getDirSize, and formatFileSize turns the byte total into text.
 * Several helpers print and swallow exceptions, returning empty, null, zero or -1 instead of
 * throwing.
 */
package com.mivenix.android.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.StatFs;

import com.mivenix.android.app.AppConif;
import com.mivenix.android.app.AppManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类描述: 操作本地的相关文件
 * </p>
 * <p>
 * 用法小结:<br/>
 * 1、获取路径<br>
 * 保存在缓存文件上<br>
 * 
 * <pre>
 * getFileCache();
 * </pre>
 * 
 * 2、判断是否存在<br>
 * 
 * <pre>
 * checkFilePathExists(path);
 * </pre>
 * 
 * 3、清除缓存<br>
 * 
 * <pre>
 * FileUtils.cleanInternalCache()
 * </pre>
 * 
 * 4、缓存文件大小<br>
 * 
 * <pre>
 * FileUtils.cacheSize();
 * </pre>
 * 
 * </p>
 */
public class FileUtils {

	/**
	 * 
	 * 方法描述:写文件
	 * 
	 * @param context
	 * @param fileName
	 *            文件名称
	 * @param writeStr
	 */
	public static void write(Context context, String fileName, String writeStr) {
		try {
			// A null string is written as an empty file; MODE_PRIVATE replaces any earlier content
			// rather than appending.
			String foutput = writeStr == null ? "" : writeStr;
			FileOutputStream fout = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			byte[] bytes = foutput.getBytes();
			fout.write(bytes);
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 方法描述:读取文件
	 * 
	 * @param context
	 * @param fileName
	 *            文件名称
	 * @return
	 */
	public static String read(Context context, String fileName) {
		// Stays "" when the file is missing, but can become null if the stream read fails.
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			res = read(fin);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}

	public static String read(InputStream fin) {
		ByteArrayOutputStream outSrteam = new ByteArrayOutputStream();
		byte[] tempBytes = new byte[512];
		int len = -1;
		try {
			// Copies in 512-byte chunks until end of stream; the stream is closed here, so callers
			// must not reuse it, and the bytes are decoded with the platform default charset.
			while ((len = fin.read(tempBytes)) != -1) {
				outSrteam.write(tempBytes, 0, len);
			}
			outSrteam.close();
			fin.close();
			return outSrteam.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取文件
	 * 
	 * @param filepath
	 *            文件路径
	 * @return 字节数组
	 */
	public static byte[] read(String filepath) {
		byte[] data = null;
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(filepath));
			// Sizes the buffer from available() and reads once; if that single read returns fewer
			// bytes than the buffer holds, null is returned rather than a partial array.
			data = new byte[in.available()];
			int length = in.read(data, 0, data.length);
			if (length != data.length) {
				data = null;
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 方法描述:获取文件名
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileName(String filePath) {
		return StringUtils.isEmpty(filePath) ? "" : filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/**
	 * 获取不含格式的文件名称
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getFileNameNoFormat(String filePath) {
		// The name is cut at the last dot, so the path needs a dot after its last separator, e.g.
		// "/a/b/photo.jpg" gives "photo".
		return StringUtils.isEmpty(filePath) ? "" : filePath.substring(filePath.lastIndexOf(File.separator) + 1,
				filePath.lastIndexOf("."));
	}

	/**
	 * 获取文件的路径(不包含文件的名称)
	 * 
	 * @param filePath
	 * @return
	 */
	public static String getPathName(String filePath) {
		return StringUtils.isEmpty(filePath) ? "" : filePath.substring(0, filePath.lastIndexOf(File.separator));
	}

	/**
	 * 文件大小
	 * 
	 * @param fileName
	 * @return
	 */
	public static long getFileSize(String fileName) {
		// A missing file reports 0, the same as an empty one.
		long size = 0;
		File file = new File(fileName);
		if (file != null && file.exists()) {
			size = file.length();
		}
		return size;
	}

	/**
	 * 格式化文件的大小信息
	 * 
	 * @param fileS
	 * @return
	 */
	public static String formatFileSize(long fileS) {
		// Divides by successive powers of 1024 and keeps two decimals, e.g. 1536 is below 1048576,
		// so it becomes 1536/1024 = 1.5, formatted "1.50KB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 
	 * 方法描述:获取整个目录下的文件大小
	 * 
	 * @param dir
	 * @return
	 */
	public static long getDirSize(File dir) {
		long size = 0;
		// Recurses into subdirectories and sums only regular file lengths; a null or non-directory
		// argument gives 0.
		if (dir != null && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				if (file.isFile()) {
					size += file.length();
				} else if (file.isDirectory()) {
					size += getDirSize(file);
				}
			}
		}
		return size;
	}

	/**
	 * 
	 * 方法描述:获取目录下的文件多少
	 * 
	 * @param dir
	 * @return
	 */
	public static long getFileCount(File dir) {
		File[] files = dir.listFiles();
		// Starts with every direct entry, then for each subdirectory adds its own count minus one
		// so the directory itself is not counted, e.g. 2 files plus a folder of 3 files gives 3 +
		// (3 - 1) = 5.
		long count = files.length;
		for (File file : files) {
			if (file.isDirectory()) {
				count += getFileCount(file) - 1;
			}
		}
		return count;
	}

	/**
	 * 判断文件路径是否存在 *
	 */
	public static boolean checkFilePathExists(String filePath) {
		File file = new File(filePath);
		return file.exists();
	}

	/**
	 * 查看文件是否存在
	 * 
	 * @param path
	 * @param fileName
	 * @return
	 */
	public static boolean checkFileexist(String path, String fileName) {
		// An empty name returns false without touching the disk.
		if (!fileName.equals("")) {
			File newFile = new File(path + File.separator + fileName);
			return newFile.exists();
		}
		return false;
	}

	/**
	 * 
	 * 方法描述:判断是否存在外置存储
	 * 
	 * @return
	 */
	@SuppressLint("NewApi")
	public static boolean checkSaveLocationExists() {
		String sDCardStatus = Environment.getExternalStorageState();
		boolean status;
		// Storage counts as usable when it is mounted, or when it is built in and not removable,
		// even if not reported as mounted.
		if (sDCardStatus.equals(Environment.MEDIA_MOUNTED)
				|| !Environment.isExternalStorageRemovable()) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * 
	 * 方法描述:获取外存储根目录
	 * 
	 * @return
	 */
	public static String getSDRoot() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 在SD卡上创建文件夹
	 * 
	 * @param dirName
	 * @return
	 */
	public static String creatNewDirectory(String dirName) {
		String _return_message = "";
		// The name is resolved under the external storage root; the absolute path is returned even
		// if mkdir fails or the folder already existed, and an empty name returns "".
		if (!dirName.equals("")) {
			File f = new File(getSDRoot() + File.separator + dirName);
			if (!f.exists()) {
				f.mkdir();
			}
			_return_message = f.getAbsolutePath();
		}
		return _return_message;
	}

	/**
	 * 获取外置sd下的空间使用情况
	 * 
	 * @return
	 */
	public static long getFraeDiskSpace() {
		long availableSize = 0;
		if (checkSaveLocationExists()) {// 判断当前是否存在有效的内存卡
			try {
				File path = Environment.getExternalStorageDirectory(); // 取得外存储卡的根目录
				StatFs stat = new StatFs(path.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				// Result is in KB, e.g. 4096-byte blocks with 1000 free give 4096000 / 1024 =
				// 4000. It stays 0 if StatFs throws, while -1 below means no usable storage.
				availableSize = blockSize * availableBlocks / 1024;
			} catch (Exception e) {
			}
			return availableSize;
		} else {
			return -1;
		}
	}

	/**
	 * 删除文件
	 * 
	 * @param pathName
	 * @return
	 */
	public static boolean deleteDirectoryAllOrFile(File pathName) {
		boolean _bool_file_exist = false;
		if (pathName != null) {
			if (pathName.isDirectory()) {
				String[] Name = pathName.list();
				// Children are deleted depth first because File.delete removes a directory only
				// when it is empty.
				for (String newName : Name) {
					File file = new File(pathName.toString() + File.separator + newName);
					if (file.isDirectory()) {
						deleteDirectoryAllOrFile(file);
					}
					file.delete();
				}
				pathName.delete();
			} else {
				pathName.delete();
			}
			// True for any non-null argument, whether or not the deletes succeeded.
			_bool_file_exist = true;
		}
		return _bool_file_exist;
	}

	/**
	 * 
	 * 方法描述:插入系统表
	 * 
	 * @param path
	 * @param typs
	 *            ：图片传image/jpeg
	 * @param cn
	 */
	public static void insertPicture(String path, String typs, Context cn) {
		// Only existing files are handed to the media scanner, which registers them so they show
		// up in the gallery.
		if (!StringUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				// 由媒体扫描登记到相册（宿主不允许直接写 _data 列）
				MediaScannerConnection.scanFile(cn, new String[] { path }, new String[] { typs }, null);
			}
		}
	}

	/**
	 * 文件重命名
	 * 
	 * @param oldName
	 * @param newName
	 * @return
	 */
	public static boolean reName(String oldName, String newName) {
		File file = new File(oldName);
		// 按新的名字命名
		return file.renameTo(new File(newName));
	}

	/**
	 * 
	 * 方法描述:列出根目录下得目录
	 * 
	 * @param rootPath
	 * @return
	 */
	public static List<String> listDirectroy(String rootPath) {
		List<String> allDir = new ArrayList<String>();
		File path = new File(rootPath);
		if (path.isDirectory()) {
			for (File f : path.listFiles()) {
				// Only directories are kept, and names starting with "." are skipped as hidden; a
				// root that is not a directory yields an empty list.
				if (f.isDirectory() && !f.getName().startsWith(".")) {
					allDir.add(f.getAbsolutePath());
				}
			}
		}
		return allDir;
	}

	/**
	 * 列出所有文件
	 * 
	 * @param rootFile
	 * @return
	 */
	public static List<File> listFile(String rootFile) {
		List<File> allDir = new ArrayList<File>();
		File path = new File(rootFile);
		File[] files = path.listFiles();
		for (File f : files) {
			allDir.add(f);
		}
		return allDir;
	}

	/**
	 * 获取当前程序下得私有存储目录
	 * 
	 * @return
	 */
	public static String getAppCache() {
		// The Context comes from AppManager's current activity, as in the other location helpers
		// below.
		Context context = AppManager.getAppManager().currentActivity();
		return context.getCacheDir().toString();
	}

	/**
	 * 
	 * 方法描述:获取应用下的files目录
	 * 
	 * @return
	 */
	public static String getAppFile() {
		Context context = AppManager.getAppManager().currentActivity();
		return context.getFilesDir().toString();
	}

	/**
	 * 
	 * 方法描述:获取sd卡的应用私有缓存目录
	 * 
	 * @return
	 */
	public static String getExternalAppCache() {
		Context context = AppManager.getAppManager().currentActivity();
		return context.getExternalCacheDir().toString();
	}

	/**
	 * 
	 * 方法描述:获取sd卡的应用私有文件目录
	 * 
	 * @param type
	 *            子目录类型
	 * @return
	 */
	public static String getExternalAppFile(String type) {
		Context context = AppManager.getAppManager().currentActivity();
		return context.getExternalFilesDir(type).toString();
	}

	/**
	 * 
	 * 方法描述:获取Cache 缓存，应用私有
	 * 
	 * @param fileName
	 *            子目录名字
	 * @return
	 */
	public static String getFileCache(String fileName) {
		// External cache when storage is usable, internal cache otherwise; a trailing separator is
		// added and the folder is not created, e.g. "img" gives "<cacheDir>/img/".
		return checkSaveLocationExists() ? (getExternalAppCache() + File.separator + fileName + File.separator): (getAppCache() + File.separator + fileName+ File.separator);
	}

	/**
	 * 
	 * 方法描述:获取应用files目录
	 * 
	 * @param fileName
	 *            子目录名字
	 * @return
	 */
	public static String getFileAppFile(String fileName) {
		// Uses getExternalFilesDir("/") as the external files root, the same root
		// cleanInternalCache and cacheSize use.
		return checkSaveLocationExists() ? getExternalAppFile("/") + File.separator + fileName + File.separator: getAppFile() + File.separator + fileName+ File.separator;
	}

	/**
	 * 
	 * 
	 * 方法描述:获取应用在SD卡上的保存根目录
	 * 
	 * @return
	 */
	public static String getAppSavePath() {
		// Creates the save root under the external storage root if needed and returns its absolute
		// path.
		return creatNewDirectory(AppConif.getAppSaveroot());
	}

	/**
	 * 
	 * 方法描述:清除缓存
	 */
	public static void cleanInternalCache() {
		// Clears more than the cache: the files directories and the save root on external storage
		// are deleted too, matching the roots summed by cacheSize.
		Context context = AppManager.getAppManager().currentActivity();
		deleteDirectoryAllOrFile(context.getCacheDir()); // context.getCacheDir()获取系统缓存文件
		deleteDirectoryAllOrFile(context.getFilesDir());
		deleteDirectoryAllOrFile(context.getExternalCacheDir());
		deleteDirectoryAllOrFile(context.getExternalFilesDir("/"));
		deleteDirectoryAllOrFile(new File(getSDRoot() + File.separator + AppConif.getAppSaveroot()));
	}

	/**
	 * 
	 * 方法描述:计算缓存大小
	 * 
	 * @return
	 */
	public static String cacheSize() {
		long size = 0;
		Context context = AppManager.getAppManager().currentActivity();
		size += getDirSize(context.getCacheDir());
		size += getDirSize(context.getFilesDir());
		size += getDirSize(context.getExternalCacheDir());
		size += getDirSize(context.getExternalFilesDir("/"));
		size += getDirSize(new File(getSDRoot() + File.separator + AppConif.getAppSaveroot()));
		return formatFileSize(size);
	}

	/**
	 * 
	 * 方法描述:读取asset里面的文件内容
	 * 
	 * @param context
	 * @param fileName
	 * @return 内容
	 * @throws IOException
	 */
	public static String getAssetsFile(Context context, String fileName ) throws IOException {
		BufferedReader br = null;
		InputStream in = null;
		try {
			in = context.getAssets().open(fileName);
			br = new BufferedReader(new InputStreamReader(in));
			StringBuffer sb = new StringBuffer();
			String str = null;
			// readLine drops line breaks, so lines are joined with no separator between them.
			while ((str = br.readLine()) != null) {
				sb.append(str);
			}
			return sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
			// Failures are rethrown wrapped in a new IOException after being printed; the finally
			// block still closes both readers.
			throw new IOException(e);
		} finally {
			if (br != null) {
				br.close();
			}
			if (in != null) {
				in.close();
			}
		}

	}
	/**
	 * 
	 * 方法描述:保存图片
	 * @param cn
	 * @param bitmap
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static boolean saveBitmap(Context cn,Bitmap bitmap, String fileName) throws IOException {

		File file = new File(fileName);
		// An existing file is deleted first; FileOutputStream below creates it again, so either
		// way the image replaces any old content.
		if (file.exists()) {
			file.delete();
		} else {
			file.createNewFile();
		}
		boolean isSave = false;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Compresses as JPEG at quality 100; the return value reports whether compression
			// succeeded.
			isSave = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw new IOException(e);
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
					// The media scan runs only after flush and close, so it sees the complete
					// file.
					insertPicture(fileName, "image/jpeg",cn);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSave;
	}
	/**
	 * 方法描述:包裹下的Image目录
	 * @return
	 */
	public static String getImageDir(){
		StringBuffer dirPath = new StringBuffer();
		dirPath.append(getSDRoot()).append(File.separator).append(AppConif.getAppSaveroot()).append(File.separator).append(AppConif.getHdPictureRoot());
		if(!checkFilePathExists(dirPath.toString())){
			// mkdir creates only the last level, so the save root must already exist, as initDir
			// ensures.
			new File(dirPath.toString()).mkdir();
		}
		return dirPath.toString();
	}
	/**
	 * 
	 * 方法描述:初始化目录
	 */
	public static void initDir(){
		/** 1、根目录  */
		StringBuffer rootPath = new StringBuffer();
		rootPath.append(getSDRoot()).append(File.separator);
		if(!checkFilePathExists(rootPath.toString())){
			creatNewDirectory(rootPath.toString());
			new File(rootPath.toString()).mkdirs();
		}
		/** 2、包裹下的根目录  */
		rootPath.append(AppConif.getAppSaveroot()).append(File.separator);
		// The save-root path is kept so the voice folder below is built beside the file root, not
		// inside it.
		String binRoot = rootPath.toString();
		if(!checkFilePathExists(rootPath.toString())){
			// mkdirs creates any missing parents along with the final folder.
			new File(rootPath.toString()).mkdirs();
		}	
		/** 3、文件根目录  */
		rootPath.append(AppConif.getQraFileroot());
		if(!checkFilePathExists(rootPath.toString())){
			new File(rootPath.toString()).mkdirs();
		}
		/** 4、语音目录  */
		String folder = binRoot+AppConif.getImVoiceRoot() ;
			if(!checkFilePathExists(folder)){
					new File(folder).mkdirs();
			}
	}

}

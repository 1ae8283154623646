/*
 * Loads local images at reduced size, crops and rotates bitmaps, saves JPEG copies to the cache,
 * and renders QR codes. Decoding uses two passes: a bounds-only pass, then a sampled pass.
 * compressImage, decodeSampledBitmapFromByteArray and revitionImageSize all share
 * calculateInSampleSize, which picks a power-of-two sample that keeps the decoded bitmap at least
 * the requested size. The exact fit is then done with a Matrix or createScaledBitmap.
 * compressAndSaveImage builds on compressImage, which in turn reads its rotation from
 * readPictureDegree.
 */
package com.mivenix.android.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivenix.android.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片工具：采样解码、压缩保存、裁剪、旋转、二维码
 */
public class ImageUtils {

	/** 二维码边长（像素） */
	private static final int QR_SIZE = 400;

	/**
	 * 图片磁盘缓存目录
	 */
	public static String getImageCache() {
		// Only builds the path string; the directory is not created here.
		return AppContext.getAppContext().getCacheDir() + File.separator + "imageCache";
	}

	/**
	 * 把内容编成二维码图片
	 */
	public static Bitmap Create2DCode(String content) throws WriterException {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII content be encoded, and a margin of 1 keeps the quiet zone to a
		// single module, so the code fills more of the 400×400 image.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Row-major layout: pixel (x, y) goes to index y * width + x, which matches the
				// stride of width passed to setPixels.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 读出图片，宽不超过 maxWidth、高不超过 maxHeight（0 表示不限），等比缩小，并按 EXIF 转正
	 */
	public static Bitmap compressImage(String path, int maxWidth, int maxHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight without allocating pixels; a
		// non-positive size means the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("不能解码图片：" + path);
		}
		// Example: a 4000×3000 file with maxWidth 1000 and maxHeight 0 gives sample 4 (4000/8 =
		// 500 is below 1000), so about 1000×750 is decoded.
		options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("不能解码图片：" + path);
		}
		// The width limit is applied first, and the height limit replaces it only when it is
		// smaller. For example, 1000×2000 with max 800×800 gives 0.8, then 1600 > 800 gives 0.4,
		// so the result is 400×800. The scale never goes above 1.
		float scale = 1f;
		if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
			scale = (float) maxWidth / bitmap.getWidth();
		}
		if (maxHeight > 0 && bitmap.getHeight() * scale > maxHeight) {
			scale = (float) maxHeight / bitmap.getHeight();
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The rotation is applied after scaling, so for 90° and 270° the output width and height
		// swap, and maxWidth limits the unrotated width.
		matrix.postRotate(readPictureDegree(path));
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 压缩后存成 JPEG 放在缓存目录，返回新文件，供上传
	 */
	public static File compressAndSaveImage(String path, int maxWidth, int maxHeight) throws IOException {
		Bitmap bitmap = compressImage(path, maxWidth, maxHeight);
		File dir = new File(AppContext.getAppContext().getCacheDir(), "compress");
		dir.mkdirs();
		// The name is the current millis, then the original file name, then .jpg. For example,
		// photo.png becomes <millis>_photo.png.jpg, so repeated saves of one source get distinct
		// files.
		File file = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		try {
			// The file is written at JPEG quality 85; the stream is closed in finally even if
			// compress throws.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		} finally {
			out.close();
		}
		return file;
	}

	/**
	 * Uses the same two-pass sampling for a slice of a byte array, with no exact fit afterwards,
	 * so each side can end up almost twice the request. For example, 3000 px wide with reqWidth
	 * 1000 gives sample 2 and a width of 1500. It returns null when the bytes do not decode.
	 */
	public static Bitmap decodeSampledBitmapFromByteArray(byte[] data, int offset, int length, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, offset, length, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, offset, length, options);
	}

	/**
	 * 按边长不超过 1000 像素采样读出本地图片
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("不能解码图片：" + path);
		}
		// The sample only halves while both sides stay at least 1000, so a 1999 px side keeps
		// sample 1 and is handled by the scaling below.
		options.inSampleSize = calculateInSampleSize(options, 1000, 1000);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap != null && (bitmap.getWidth() > 1000 || bitmap.getHeight() > 1000)) {
			// Scales by the smaller ratio so both sides fit within 1000. Math.max(1, …) keeps very
			// thin images at least one pixel wide, and Math.min caps any rounding above 1000. A
			// null from the second decode is returned as is.
			float scale = Math.min(1000f / bitmap.getWidth(), 1000f / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.min(1000, Math.max(1, Math.round(bitmap.getWidth() * scale))),
					Math.min(1000, Math.max(1, Math.round(bitmap.getHeight() * scale))), true);
		}
		return bitmap;
	}

	/**
	 * 从中间裁出正方形
	 */
	public static Bitmap ImageCrop(Bitmap bitmap) {
		// Example: 300×200 gives side 200 and offset (50, 0).
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side,
				side);
	}

	/**
	 * 从中间裁出正方形并缩放到 size×size（size 不大于 0 时不缩放）
	 */
	public static Bitmap ImageCrop(Bitmap bitmap, int size) {
		Bitmap square = ImageCrop(bitmap);
		if (size <= 0) {
			return square;
		}
		return Bitmap.createScaledBitmap(square, size, size, true);
	}

	/**
	 * 照片 EXIF 中记录的旋转角度
	 */
	public static int readPictureDegree(String path) {
		try {
			// A missing tag reads as NORMAL, and flip orientations fall to default; both yield 0,
			// as does an IOException.
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 读出图片并旋转 degree 度；读不出时为 null
	 */
	public static Bitmap rotateToDegrees(String path, int degree) {
		// Decodes at full size with no sampling.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Returns the largest power of two that keeps the sampled size at or above every positive
	 * request, or 1 when both requests are 0 or below. For example, 2000×1500 with request 800×800
	 * gives 1, because 1500/4 = 375 is already below 800.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 && reqHeight <= 0) {
			return 1;
		}
		// 采样后两边都不小于要求（0 表示该边不限）时才继续减半
		while ((reqWidth <= 0 || options.outWidth / (inSampleSize * 2) >= reqWidth)
				&& (reqHeight <= 0 || options.outHeight / (inSampleSize * 2) >= reqHeight)) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}
}

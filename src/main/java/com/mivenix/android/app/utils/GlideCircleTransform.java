/*
 * Both round-avatar transforms go through circleCrop, which draws the centred square of the source
 * as a circle. It draws onto a bitmap from Glide's pool when one of the right size is free, and
 * onto a new bitmap otherwise. The output is always square, with a side equal to the source's
 * shorter edge.
 */
package com.mivenix.android.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 变换：取图片中间的正方形裁成圆形。
 */
public class GlideCircleTransform extends BitmapTransformation {

	public GlideCircleTransform(Context context) {
		super(context);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		return circleCrop(pool, toTransform, 0, 0);
	}

	/**
	 * 圆形裁剪；borderWidth > 0 时沿圆周再画一圈 borderColor 的边。
	 */
	static Bitmap circleCrop(BitmapPool pool, Bitmap source, float borderWidth, int borderColor) {
		int size = Math.min(source.getWidth(), source.getHeight());
		Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		}
		BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Shifts the shader so that the square sits in the middle. Example: a 200x100 source gives
		// size 100 and a shift of -50, 0, so columns 50 to 149 are used.
		matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
		shader.setLocalMatrix(matrix);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(shader);
		Canvas canvas = new Canvas(result);
		float r = size / 2f;
		canvas.drawCircle(r, r, r, paint);
		if (borderWidth > 0) {
			Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
			border.setStyle(Paint.Style.STROKE);
			border.setStrokeWidth(borderWidth);
			border.setColor(borderColor);
			// A stroke is centred on its path, so the radius is pulled in by half the width to
			// keep the outer edge inside the bitmap.
			canvas.drawCircle(r, r, r - borderWidth / 2f, border);
		}
		return result;
	}

	@Override
	public String getId() {
		return getClass().getName();
	}
}

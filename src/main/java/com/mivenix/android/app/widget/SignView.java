/*
 * A signing surface that shows a background image scaled to the view width and centered
 * vertically. Finger strokes are recorded onto a transparent bitmap of the same size. Each
 * touch-down opens a Layer on the undo stack, and each move appends a quadratic segment in image
 * coordinates and draws it at a pressure-driven width. Undo clears the bitmap and replays the
 * remaining layers, redo replays one layer on top, and both report the stack sizes to the
 * listener. Two fingers pan and pinch-zoom the shared matrix, which onDraw applies to both
 * bitmaps; a color must be added with addColor before any stroke is recorded.
 */
package com.mivenix.android.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mivenix.android.app.utils.ImageUtils;
import com.mivenix.android.app.utils.LogUtils;
import com.mivenix.android.app.utils.WindowUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 签名view
 * 
 */
public class SignView extends View implements ScaleGestureDetector.OnScaleGestureListener {

	/** 画笔 */
	private Paint paint;

	/** 背景画笔 */
	private Paint bgPaint;

	/** 画板 */
	private Canvas ca;

	/** 唯一的bitmap */
	private Bitmap bitmap;

	/** 图层 */
	private Stack<Layer> layers;

	/**
	 * Layers removed by undo and waiting for redo; emptied by clear and by every new stroke.
	 */
	private Stack<Layer> backLayers;

	/** 手指的上个点，上上个点 */
	private float mx, my, m1x, m1y;

	/** 路径 */
	private Path path;

	/** 最多可以保存多少层,现在是6 */
	private static int MAX_SAVE = 6;

	/** 不同的画笔颜色及宽度，用于存放画笔 */
	private Map<String, Map<Integer, Paint>> colorPaints;

	/** 是否显示签名 */
	private boolean isShowSign;

	/** 当前画笔 */
	private Map<Integer, Paint> paints;

	/** 图片变换矩阵 */
	private Matrix matrix;

	/** 双指操作 */
	private ScaleGestureDetector mScaleGestureDetector = null;
	
	/**
	 * Upper bound on the matrix scale checked in onScale; the lower bound there is 1.
	 */
	private final float MAX_SCALE = 2.0f;

	/** 用于获取matrix上数值用 */
	private float[] matrixValues;

	/** 是否双指模式 */
	private boolean isDoubleTouch;

	/** 是否只按下了一根手指 */
	private boolean isOneTouch;

	/**
	 * Key of the current color in colorPaints, stored in each new Layer so undo and redo can find
	 * its paints again.
	 */
	private String paintColor;

	/**
	 * Current stroke width in px and also the key into paints; onTouchEvent eases it toward the
	 * pressure width and keeps it between paintMinWidth and paintMaxWidth.
	 */
	private int paintWidth = 30;

	private String filePath;

	/**
	 * Background as loaded in onPreDraw; its size fixes the drawing bitmap, the pan borders and
	 * the saved image.
	 */
	private Bitmap bgBitmap;

	/**
	 * True until the background has loaded, so onPreDraw does its work only once.
	 */
	private boolean isOnce = true;

	/**
	 * Stroke width range in px, from 3dp to 7dp; addColor builds one Paint per whole pixel in this
	 * range.
	 */
	private int paintMaxWidth,paintMinWidth;
	
	/** marginTop */
	private int marginTop;
	
	/**
	 * Receives the undo and redo stack sizes after each change; may be null.
	 */
	private LayerStatusListener layerStatusListener;

	// ------------------------构造方法-----------------------

	public SignView(Context context) {
		super(context);
		init();
	}

	public SignView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// ----------------画笔初始化-------------

	private void init() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setARGB(200, 155, 32, 34);
		paint.setDither(true);
		paint.setStrokeWidth(10);

		bgPaint = new Paint();
		bgPaint.setAntiAlias(true);
		bgPaint.setARGB(255, 155, 32, 34);
		bgPaint.setDither(true);
		bgPaint.setStrokeWidth(10);

		layers = new Stack<SignView.Layer>();
		backLayers = new Stack<SignView.Layer>();
		path = new Path();

		colorPaints = new HashMap<String, Map<Integer, Paint>>();
		isShowSign = true;
		// 初始化背景
		matrix = new Matrix();
		mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);
		matrixValues = new float[9];

		// Waits for a pre-draw pass after setImage, when the measured size is known, before
		// loading the background. Until a load succeeds it retries on every pass; after that,
		// later setImage calls have no effect.
		getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (filePath != null && isOnce) {
							try {
								bgBitmap = ImageUtils.compressImage(filePath, getMeasuredWidth(), 0);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (bgBitmap != null) {
								// Vertical offset that centers the image, e.g. view height 1000
								// and image height 600 give 200; checkBorder also uses it as the
								// top edge.
								marginTop = (getMeasuredHeight() - bgBitmap.getHeight()) / 2;
								matrix.postTranslate(0,marginTop);
								// Strokes go on a separate transparent bitmap so undo can erase
								// them without touching the background.
								bitmap = Bitmap.createBitmap(
										bgBitmap.getWidth(), bgBitmap.getHeight(),
										Bitmap.Config.ARGB_4444);
								ca = new Canvas(bitmap);
								invalidate();
								isOnce = false;
							}
						}
						// Returning true lets the current draw go ahead.
						return true;
					}
				});

		// 画笔宽度3-7dp
		paintMinWidth = WindowUtils.dip2px(getContext(), 3);
		paintMaxWidth = WindowUtils.dip2px(getContext(), 7);
		paintWidth = paintMaxWidth;
	}

	/***
	 * 给当前画笔加一个颜色
	 * @param key 颜色Id
	 * @param alpha 透明度
	 * @param red 红
	 * @param green 绿
	 * @param blue 蓝
	 */
	@SuppressLint("UseSparseArrays")
	public void addColor(String key, int alpha, int red, int green, int blue) {
		// A new map is built on each call, so adding a key twice replaces its paints; the new
		// color also becomes the current one.
		paints = new HashMap<Integer, Paint>();
		for (int i = paintMinWidth; i <= paintMaxWidth; i++) {
			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setDither(true);// 防抖动
			p.setARGB(alpha, red, green, blue);
			p.setStrokeWidth(i);
			p.setDither(true);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeJoin(Paint.Join.ROUND);
			p.setStrokeCap(Paint.Cap.ROUND);
			paints.put(i, p);
		}
		colorPaints.put(key, paints);
		paintColor = key;
	}

	/***
	 * 设置画笔颜色
	 * @param key 颜色id
	 */
	public void setPaintColor(String key) {
		// An unknown key leaves the current color unchanged.
		if (colorPaints.containsKey(key)) {
			paints = colorPaints.get(key);
			paintColor = key;
		} else {
			LogUtils.e("没有对应的颜色画笔");
		}
	}

	// ----------------------------外部接口--------------------------------

	/**
	 * 设置图片
	 */
	public void setImage(String path) {
		// Only records the path; the image is loaded in the pre-draw listener.
		if (path != null)
			filePath = path;
	}

	/**
	 * 保存图片
	 */
	public File saveImage(String path) {
		// Saves only when at least one stroke is on either stack. The result is at the image's own
		// size, because both bitmaps are drawn at 0,0 without the zoom matrix.
		if (layers.size() > 0 || backLayers.size() > 0) {
			Bitmap saveBitamp = null;
			try {
				saveBitamp = Bitmap.createBitmap(bgBitmap.getWidth(),
						bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			} catch (Exception e) {
				saveBitamp = null;
			}

			Canvas canvas = new Canvas(saveBitamp);
			// 把背景画上去
			canvas.drawBitmap(bgBitmap, 0, 0, bgPaint);
			// 再把绘画图层画上去
			canvas.drawBitmap(bitmap, 0, 0, paint);

			// Returns null when the file cannot be opened; the stream is flushed and closed either
			// way.
			File file = new File(path);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// 以JPG（有损压缩）显示，100%最高画质无压缩，0%最低画质最高压缩
				saveBitamp.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			return file;
		}
		return null;

	}

	/**
	 * 显示隐藏签名
	 */
	public void showSign(boolean isShowSign) {
		this.isShowSign = isShowSign;
		invalidate();
	}

	// ----------------------------画-------------------------------

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Both bitmaps get the same matrix, so strokes stay aligned with the image while it is
		// panned or zoomed.
		if (bgBitmap != null && bitmap != null) {
			canvas.drawBitmap(bgBitmap, matrix, bgPaint);
			if (isShowSign) {
				canvas.drawBitmap(bitmap, matrix, paint);
			}
		}
	}

	/**
	 * 撤销 1、更新撤销的布局 2、清空bitamp并绘制原图层 3、刷新 4、更新返回按钮状态或者完成按钮状态
	 */
	public void upDo() {
		// The bitmap keeps no history, so undo erases it and replays every remaining layer from
		// its recorded segments. The segments are stored in image coordinates, so they go straight
		// onto the bitmap canvas without the matrix.
		if (layers.size() > 0) {
			clearBitmap();
			Layer layer = layers.pop();
			backLayers.push(layer);
			for (Layer l : layers) {
				Map<Integer, Paint> ps = colorPaints.get(l.paintColor);
				for (MPath mPath : l.paths) {
					path.rewind();
					path.moveTo(mPath.m1x, mPath.m1y);
					path.quadTo(mPath.mx, mPath.my, mPath.x, mPath.y);
					ca.drawPath(path, ps.get(mPath.paintWidth));
				}
			}
			invalidate();
			if (layerStatusListener != null) {
				layerStatusListener.onReDoChange(backLayers.size());
				layerStatusListener.onUpDoChange(layers.size());
			}
		}
	}

	/**
	 * 重做
	 */
	public void reDo() {
		// The bitmap already holds every layer still on the undo stack, so redo only draws the
		// restored layer on top, without clearing.
		if (backLayers.size() > 0) {
			Layer layer = backLayers.pop();
			layers.push(layer);
			Map<Integer, Paint> ps = colorPaints.get(layer.paintColor);
			for (MPath mPath : layer.paths) {
				path.rewind();
				path.moveTo(mPath.m1x, mPath.m1y);
				path.quadTo(mPath.mx, mPath.my, mPath.x, mPath.y);
				ca.drawPath(path, ps.get(mPath.paintWidth));
			}
			invalidate();
			if (layerStatusListener != null) {
				layerStatusListener.onReDoChange(backLayers.size());
				layerStatusListener.onUpDoChange(layers.size());
			}
		}
	}

	private void clearBitmap() {
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
	}

	/**
	 * 清屏
	 */
	public void clear() {
		// Redo history is dropped too, so nothing can be restored after clearing.
		layers.clear();
		backLayers.clear();
		clearBitmap();
		if (layerStatusListener != null) {
			layerStatusListener.onReDoChange(backLayers.size());
			layerStatusListener.onUpDoChange(layers.size());
		}
		invalidate();
	}

	// ---------------------------触摸------------------------------

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until the background and the drawing bitmap exist.
		if (bgBitmap == null || bitmap == null) {
			return false;
		}
		// 抬起时退出双指模式
		if (MotionEvent.ACTION_UP == event.getAction()) {
			isDoubleTouch = false;
		}
		// The scale detector sees every event, so a pinch is noticed as soon as a second finger
		// lands.
		mScaleGestureDetector.onTouchEvent(event);
		// 双指
		if (event.getPointerCount() > 1) {
			isDoubleTouch = true;
			return onDoubleTouch(event);
		}
		// After a pinch, the remaining finger does not draw until ACTION_UP clears the flag above.
		if (isDoubleTouch) {
			// The layer that the first finger opened belongs to the pinch, not to a stroke: drop it.
			if (isOneTouch && layers.size() > 0) {
				isOneTouch = false;
				layers.pop();
				if (layerStatusListener != null) {
					layerStatusListener.onUpDoChange(layers.size());
				}
			}
			return true;
		}
		// While the signature is hidden, touches are consumed but nothing is drawn or recorded.
		if (!isShowSign) {
			return true;
		}
		// No color has been added yet, so there is nothing to draw with.
		if (paints == null) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			isOneTouch = true;
			// Starting a new stroke discards the redo stack.
			backLayers.clear();
			layers.push(new Layer(paintColor));
			if (layerStatusListener != null) {
				layerStatusListener.onReDoChange(backLayers.size());
				layerStatusListener.onUpDoChange(layers.size());
			}

			// Both previous points start at the touch point, so the first segment begins at the
			// finger.
			mx = event.getX();
			my = event.getY();
			m1x = mx;
			m1y = my;
			path.rewind();
			break;
		case MotionEvent.ACTION_MOVE:
			float x = event.getX();
			float y = event.getY();
			// The segment runs from the midpoint of the two previous points, through the previous
			// point as its control, to the midpoint of the previous and current points. Each
			// segment starts where the last one ended, so a stroke is one smooth chain of curves.
			// Points are mapped to image coordinates so they stay in place under zoom.
			path.rewind();
			// 获取在背景图片的坐标
			// 起始点
			float mvx = getImageCoordX((mx + m1x) / 2);
			float mvy = getImageCoordY((my + m1y) / 2);
			path.moveTo(mvx, mvy);
			// 控制点
			float qtx1 = getImageCoordX(mx);
			float qty1 = getImageCoordY(my);
			// 终点
			float qtx2 = getImageCoordX((mx + x) / 2);
			float qty2 = getImageCoordY((my + y) / 2);
			path.quadTo(qtx1, qty1, qtx2, qty2);
			int pWidth;
			// 获取压力值
			if (event.getPressure() != 1.0f && event.getPressure() != 0) {
				pWidth = (int) (2 * event.getPressure()
						* (paintMaxWidth - paintMinWidth)) + paintMinWidth;
			} else {
				// 获取size
				if (event.getSize() != 1.0f && event.getSize() != 0) {
					pWidth = (int) (2 * event.getSize()
							* (paintMaxWidth - paintMinWidth)) + paintMinWidth;
				} else {
					pWidth = (paintMaxWidth + paintMinWidth) / 2;
				}
			}

			// The width moves at most 2 px per move event, e.g. from 14 toward a target of 6 it
			// goes 12, 10, 8, 6, so the line does not jump in thickness.
			if (pWidth - paintWidth > 2) {
				paintWidth += 2;
			} else if (pWidth - paintWidth < -2) {
				paintWidth -= 2;
			} else {
				paintWidth = pWidth;
			}

			// Clamping keeps paintWidth a key that exists in paints.
			if (paintWidth < paintMinWidth) {
				paintWidth = paintMinWidth;
			} else if (paintWidth > paintMaxWidth) {
				paintWidth = paintMaxWidth;
			}
			// Each segment is recorded with the width it was drawn at, so undo replays it with the
			// same paint.
			layers.get(layers.size() - 1).put(mvx, mvy, qtx1, qty1, qtx2, qty2,
					paintWidth);
			m1x = mx;
			m1y = my;
			mx = x;
			my = y;
			break;
		case MotionEvent.ACTION_UP:
			isOneTouch = false;
			break;
		default:
			break;
		}
		// 用当前宽度的画笔绘制线段
		if (paints.get(paintWidth) != null) {
			ca.drawPath(path, paints.get(paintWidth));
		}
		invalidate();
		return true;
	}

	// ---------------双指操作-----------------

	private boolean onDoubleTouch(MotionEvent event) {
		// event.getX and getY read the first pointer, so panning follows that finger by its
		// movement since the last event.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mx = event.getX();
			my = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			matrix.postTranslate(event.getX() - mx, event.getY() - my);
			checkBorder();
			mx = event.getX();
			my = event.getY();
			break;
		}
		invalidate();
		return true;
	}

	/**
	 * 判断图片是否越界，越界则移回边框内
	 * 
	 * @return 是否越界
	 */
	private boolean checkBorder() {
		// Keeps the image covering the horizontal span from 0 to its width and the vertical span
		// from marginTop to marginTop plus its height. E.g. if a pan leaves the mapped left edge
		// at 20, the image moves back by 20. Returns whether any correction was made.
		boolean result = false;
		RectF rect = new RectF();
		rect.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
		matrix.mapRect(rect);
		if (rect.left > 0) {// 左边越界
			matrix.postTranslate(-rect.left, 0);
			result = true;
		}
		if (rect.top > marginTop) {// 上边越界
			matrix.postTranslate(0, marginTop - rect.top);
			result = true;
		}
		if (rect.right < bgBitmap.getWidth()) {// 右边越界
			matrix.postTranslate(bgBitmap.getWidth() - rect.right, 0);
			result = true;
		}
		if (rect.bottom < bgBitmap.getHeight() + marginTop) {// 下越界
			matrix.postTranslate(0, bgBitmap.getHeight() - rect.bottom + marginTop);
			result = true;
		}
		return result;
	}

	/***
	 * 获取image上x点
	 */
	private float getImageCoordX(float x) {
		// At scale 1 only the translation is removed; otherwise the mapped left edge is subtracted
		// and the result divided by the scale, e.g. scale 2, left −100 and x 300 give 200.
		matrix.getValues(matrixValues);
		float ix = 0;
		if (matrixValues[0] == 1) {
			ix = x - matrixValues[2];
		} else {
			RectF rect = new RectF();
			rect.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
			matrix.mapRect(rect);
			float left = rect.left;
			ix = (x - left) / matrixValues[0];
		}
		return ix;
	}

	/***
	 * 获取image上y点
	 */
	private float getImageCoordY(float y) {
		// Same as getImageCoordX on the vertical axis, using the mapped top edge and the y scale.
		matrix.getValues(matrixValues);
		float iy = 0;
		if (matrixValues[4] == 1) {
			iy = y - matrixValues[5];
		} else {
			RectF rect = new RectF();
			rect.set(0, 0, bgBitmap.getWidth(), bgBitmap.getHeight());
			matrix.mapRect(rect);
			float top = rect.top;
			iy = (y - top) / matrixValues[4];
		}
		return iy;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		matrix.getValues(matrixValues);
		// Zoom-in is refused at scale 2 or more and zoom-out at 1 or less, both judged on the
		// scale before this step, e.g. 1.9 with factor 1.2 reaches 2.28.
		if (scaleFactor > 1 && matrixValues[0] >= MAX_SCALE) {
			return false;
		}
		if (scaleFactor < 1 && matrixValues[0] <= 1) {
			return false;
		}
		matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
				detector.getFocusY());
		// matrixValues still holds the values read before postScale. setTranslate replaces the
		// whole matrix, going back to scale 1 with the image at marginTop.
		if (checkBorder() && matrixValues[0] <= 1) {
			matrix.setTranslate(0, marginTop);
		}
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Set here as well, so touches that belong to a pinch are not drawn as strokes.
		isDoubleTouch = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

	}

	/**
	 * 线路类，一笔为一个线路
	 * 
	 * 
	 */
	class Layer {
		/**
		 * Segments of one stroke in drawing order; paintColor is the color key, looked up in
		 * colorPaints on replay.
		 */
		public List<MPath> paths;
		public String paintColor;

		public Layer(String color) {
			paths = new ArrayList<SignView.MPath>();
			paintColor = color;
		}

		/**
		 * Arguments are ordered start, control point, end, then width, matching MPath.
		 */
		public void put(float m1x, float m1y, float mx, float my, float x,
				float y, int width) {
			paths.add(new MPath(m1x, m1y, mx, my, x, y, width));
		}
	}

	/**
	 * 线段，包含起点、控制点和终点
	 * 
	 * 
	 */
	class MPath {
		/**
		 * m1x, m1y is the start, mx, my the control point and x, y the end, all in background
		 * image coordinates.
		 */
		public float m1x, m1y, mx, my, x, y;
		/**
		 * A key into the paint map of the layer's color.
		 */
		public int paintWidth;

		public MPath(float m1x, float m1y, float mx, float my, float x,
				float y, int width) {
			this.m1x = m1x;
			this.m1y = m1y;
			this.mx = mx;
			this.my = my;
			this.x = x;
			this.y = y;
			paintWidth = width;
		}
	}
	
	/**
	 * 层变化监听
	 * 
	 *
	 */
	public static interface LayerStatusListener{
		
		/**
		 * 重做状态改变
		 * 
		 * @param size 可重做层数
		 */
		public void onReDoChange(int size);
		
		/**
		 * 撤销状态改变
		 * 
		 * @param size 可撤销层数
		 */
		public void onUpDoChange(int size);
		
	}
	/**
	 * 设置监听
	 * @param layerStatusListener
	 */
	public void setLayerStatusListener(LayerStatusListener layerStatusListener) {
		this.layerStatusListener = layerStatusListener;
	}
}

/*
 * Converts between dp, sp and pixels using density factors that init caches in static fields;
 * before init runs, both factors are 1.
 */
package com.umeng.openim.common.util;

import android.content.Context;

/**
 * 尺寸工厂
 * 
 */
public class SizeFactory {
	private static float scale = 1;
	private static float scaledDensity = 1;

	public SizeFactory(Context context) {
		init(context);
	}

	public static void init(Context context) {
		scale = context.getResources().getDisplayMetrics().density;
		scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
	}

	/** 将dip/dp尺寸转换为px尺寸 */
	public static int dip2Px(float dipValue) {
		// Adding 0.5 before the int cast rounds non-negative values to the nearest integer: at
		// density 2.0, 10.3dp gives 20.6+0.5=21.1, so 21.
		return (int) (scale * dipValue + 0.5f);
	}

	/** 将px值转换为dip/dp值 */
	public static int px2Dip(float pxValue) {
		// Uses the same rounding: 21px at density 2.0 gives 10.5+0.5=11.
		return (int) (pxValue / scale + 0.5f);
	}

	/** 将sp值转换为px值 */
	public static int sp2Px(float spValue) {
		// Uses the scaled density, which includes the user's font scale.
		return (int) (scaledDensity * spValue + 0.5f);
	}

	/** 将px值转换为sp值 */
	public static int px2Sp(float pxValue) {
		return (int) (pxValue / scaledDensity + 0.5f);
	}
}

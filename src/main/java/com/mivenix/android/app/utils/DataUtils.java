/*
 * Static helpers that format and compare local timestamps, turn server timestamps in seconds into
 * relative labels, pick a zodiac sign and measure great-circle distance. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between callers.
 */
package com.mivenix.android.app.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期与距离工具。服务器的时间是秒，本地的是毫秒
 */
public class DataUtils {

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Holds thirteen entries: index m-1 is the sign before month m's edge day and index m the sign
	 * after it, so late December wraps to the repeated Capricorn at the end.
	 */
	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
			"巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/** 各月进入下一星座的日子 */
	private static final int[] EDGE_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * 当前时间，yyyy-MM-dd HH:mm:ss，作刷新时间记录
	 */
	public static String getCurTimeStr() {
		return new SimpleDateFormat(TIME_PATTERN, Locale.getDefault()).format(new Date());
	}

	/**
	 * 两个 getCurTimeStr 格式时间相差的秒数（后减前）；解析不了时为 0
	 */
	public static long calDateDifferent(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN, Locale.getDefault());
		try {
			// Example: 10:00:00 to 10:01:30 on the same day gives 90000 ms, divided by 1000 to 90.
			// A start after the end gives a negative result.
			return (format.parse(end).getTime() - format.parse(start).getTime()) / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 毫秒时间按格式输出
	 */
	public static String getDateString(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}

	/**
	 * 下拉刷新的"最后更新"时间
	 */
	public static String getDateStringTo(long millis) {
		return getDateString(millis, "MM-dd HH:mm");
	}

	/**
	 * 秒级时间戳距现在多久：刚刚、x分钟前、x小时前、x天前，超过一个月显示日期。不是数字时原样返回
	 */
	public static String getDateDiff(String seconds) {
		long time;
		try {
			time = Long.parseLong(seconds.trim()) * 1000;
		} catch (Exception e) {
			return seconds;
		}
		// A future timestamp gives a negative diff and so reads as just now. Example: 7500 s ago
		// gives 7500/3600 = 2 hours ago; 30 days or more shows the date.
		long diff = (System.currentTimeMillis() - time) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		} else if (diff < 30 * 24 * 60 * 60) {
			return diff / (24 * 60 * 60) + "天前";
		}
		return getDateString(time, "yyyy-MM-dd");
	}

	/**
	 * 由月、日得到星座
	 */
	public static String getConstellation(int month, int day) {
		// month must be 1 to 12, or the array index fails. Example: month 3, day 25 compares with
		// EDGE_DAYS[2] = 21 and returns CONSTELLATIONS[3].
		return day < EDGE_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
	}

	/**
	 * 两点间的球面距离，单位米
	 */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Haversine formula: s is the central angle in radians, multiplied below by an Earth
		// radius of 6378137 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}
}

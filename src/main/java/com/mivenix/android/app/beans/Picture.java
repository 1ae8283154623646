/*
 * Holds an album image path, its time and a checked flag; the path and time are fixed by the
 * constructor.
 */
package com.mivenix.android.app.beans;

/**
 * 相册里的一张图片：路径、时间和是否选中；按时间从小到大排序（时间为0的相机项排在最前）
 */
public class Picture implements Comparable<Picture> {
	private String path;
	private long time;
	private boolean check;

	public Picture(String path, long time) {
		this.path = path;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public int compareTo(Picture another) {
		// Uses an explicit comparison instead of subtracting longs. For example, times 300 and 150
		// give 1, which puts 150 first.
		return time < another.time ? -1 : (time == another.time ? 0 : 1);
	}
}

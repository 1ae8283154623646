/*
 * Holds one album image for photo selection. It can be built empty and filled through setters, or
 * given path, time and check at once. time has a setter but no getter, so it only affects
 * ordering.
 */
package com.mivenix.android.app.beans;

/**
 * 发布动态/卖衣服时相册里的一张图片：路径、时间和是否已选；按时间从新到旧排序
 */
public class SoldAndDynamicPicture implements Comparable<SoldAndDynamicPicture> {
	private String path;
	private long time;
	private boolean check;

	public SoldAndDynamicPicture() {
	}

	public SoldAndDynamicPicture(String path, long time, boolean check) {
		this.path = path;
		this.time = time;
		this.check = check;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	@Override
	public int compareTo(SoldAndDynamicPicture another) {
		// The operands are swapped compared with an ascending sort. For example, times 200 and 100
		// give -1, so 200 comes first.
		return another.time < time ? -1 : (another.time == time ? 0 : 1);
	}
}

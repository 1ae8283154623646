/*
 * Holds one segment of a paint stroke as three coordinate pairs and a stroke width. setData
 * overwrites them in place so Layer can reuse an existing object.
 */
package com.mivenix.android.app.widget;

/**
 * 画笔轨迹
 * */
class MPath{

	public float m1x;
	public float m1y;
	public float mx;
	public float my;
	public float x;
	public float y;
	public int paintWidth;

	public MPath(float m1x, float m1y, float mx, float my, float x, float y,int paintWidth){
		this.m1x = m1x;
		this.m1y = m1y;
		this.mx = mx;
		this.my = my;
		this.x = x;
		this.y = y;
		this.paintWidth = paintWidth;
	}

	public void setData(float m1x, float m1y, float mx, float my, float x, float y,int paintWidth){
		this.m1x = m1x;
		this.m1y = m1y;
		this.mx = mx;
		this.my = my;
		this.x = x;
		this.y = y;
		this.paintWidth = paintWidth;
	}
}

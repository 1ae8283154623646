/*
 * Collects MPath segments drawn with one paint color. put either appends a new MPath or overwrites
 * the one at index size, then moves size forward.
 */
package com.mivenix.android.app.widget;

import java.util.ArrayList;
import java.util.List;

class Layer{
	public List<MPath> paths = new ArrayList<>();
	public String paintColor;
	private int size;

	public Layer(String paintColor){
		this.paintColor = paintColor;
	}
	public void put(float m1x, float m1y, float mx, float my, float x, float y,int paintWidth){
		if(paths.size() <= size){
			paths.add(new MPath(m1x, m1y, mx, my, x, y,paintWidth));
		}else{
			paths.get(size).setData(m1x, m1y, mx, my, x, y,paintWidth);
		}
		size++ ;
	}
}

/*
 * Plain data holder whose public fields carry no behaviour or validation.
 */
package com.mivenix.android.app.imagepager;

public class MyBean {
	public int id;
	public String name;
	public String avator;
	public String content;
	public String time;
	public String[] urls;
}

/*
 * An empty marker event posted by EventTools.sendMyUpdate; subscribers react to its type alone.
 */
package com.mivenix.android.app.event;

public class MyUpdateEvent{
	
	public MyUpdateEvent() {
		
	}
}

/*
 * Posts app-wide refresh events through the default greenrobot EventBus from one lazily created
 * instance. Each send method hands its event object to post, so any subscriber registered for that
 * event class receives it, for example a list screen that reloads itself.
 */
package com.mivenix.android.app.event;

import de.greenrobot.event.EventBus;

public class EventTools {
	
	public static final int DRAFTS_TAG = 0x001;
	
	public static final int TOPIC_TAG = 0x002;
	
	public static final int JUMP_TAG = 0x005;
	
	public static final int CLEAR_TAG = 0x006;
	
	public static final int DRAFTSDELET_TAG = 0x007;
	
	public static final int DRAFTSDELETBYEDIT_TAG = 0x008;

	public static final int REPLY_TAG = 0x003;
	/**
	 * 评论tag
	 */
	public static final int COMMENT_TAG = 0x004;
	
	/**
	 * This is volatile so the double-checked lock in instance() hands other threads a fully
	 * constructed object, not a half-built one.
	 */
	private static volatile EventTools mInstance = null;

	public static EventTools instance() {
		if (mInstance == null) {
			synchronized (EventTools.class) {
				if (mInstance == null) {
					mInstance = new EventTools();
				}
			}
		}
		return mInstance;
	}

	public void sendMyUpdate() {
		EventBus.getDefault().post(new MyUpdateEvent());
	}

	public void sendMyCollectionUpdata(MyCollectionUpdate canle) {
		EventBus.getDefault().post(canle);
	}

	public void sendCircleUpdata(MyCircleUp circleUp) {
		EventBus.getDefault().post(circleUp);
	}

	public void sendMydymincUpdate(MydynamicUp dynamicBeans) {
		EventBus.getDefault().post(dynamicBeans);
	}

	public void sendAttentListUpdate(AttentListEvent dynamicBeans) {
		EventBus.getDefault().post(dynamicBeans);
	}
}

/*
 * The call carries no data; the listener rereads whatever state it needs afterwards.
 */
package com.mivenix.android.app.interf;

/**
 * 消息中心的列表数据（未读状态等）变化时通知宿主界面
 */
public interface OnDataStatusChangedListener {

	void onDataStatusChanged();
}

/*
 * Single-method callback with no return value; the implementer decides what an empty list shows.
 */
package com.mivenix.android.app.interf;

/**
 * 适配器的数据删光时通知界面，参数说明是哪一个列表（如 "动态"、"通知"）
 */
public interface OnAdapterNoDataListener {

	void onAdapterNoData(String whichAdapter);
}

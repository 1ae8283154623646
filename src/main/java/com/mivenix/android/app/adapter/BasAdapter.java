package com.mivenix.android.app.adapter;

import android.widget.BaseAdapter;

/**
 * 列表Adapter的公共基类
 */
public abstract class BasAdapter extends BaseAdapter {
}

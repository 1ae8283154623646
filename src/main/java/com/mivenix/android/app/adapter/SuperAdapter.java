/*
 * Base for the list adapters. Subclasses read the protected context and datas, while count, item
 * and id come from here.
 */
package com.mivenix.android.app.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：保存context和数据列表，子类只需实现getView
 */
public abstract class SuperAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> datas;

	public SuperAdapter(Context context, List<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getItem is not
		// reached.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so ids shift whenever items are inserted or removed.
		return position;
	}
}

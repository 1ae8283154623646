package com.mivenix.android.app.utils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 黑科技
 * 不需要clear的集合类
 * 容量随着下标的添加而增加
 * 获取大小为内部大小
 */
public class UnClearList<E> extends ArrayList<E> {

	/**
	 * The logical size; elements at or beyond it stay in the backing list for reuse after clear.
	 */
	private int size;

	@Override
	public boolean add(E object) {
		// While stale slots remain, add overwrites the next slot and advances the logical size.
		if (superSize() > size) {
			super.set(size++, object);
			return true;
		} else {
			size++;
			return super.add(object);
		}
	}

	@Override
	public void clear() {
		// Keeps the backing elements, so later adds reuse their slots until the old count is passed.
		size = 0;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public Iterator<E> iterator() {
		return subList(0, size).iterator();
	}

	public int superSize() {
		return super.size();
	}

	public void realClear() {
		super.clear();
		size = 0;
	}

	@Override
	public E remove(int i) {
		// Lowers both counts together, so the logical and backing sizes keep their difference.
		--size;
		return super.remove(i);
	}
}

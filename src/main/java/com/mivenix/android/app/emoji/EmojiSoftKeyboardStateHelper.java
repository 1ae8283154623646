/*
 * Detects the soft keyboard by comparing the root view's height with the window's visible frame
 * after every layout pass. An opened flag ensures listeners hear only transitions, never repeated
 * opens or closes.
 */
package com.mivenix.android.app.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出与收起：根视图可见区域比根视图矮出100dp以上时认为软键盘已弹出
 */
public class EmojiSoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}

	private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
	private final View activityRootView;
	private boolean isSoftKeyboardOpened;

	public EmojiSoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		// Example: a 1920 px root and a 1000 px visible frame give 920. That exceeds the 300 px
		// threshold at density 3, so the keyboard counts as open and listeners receive 920.
		int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		int threshold = (int) (100 * activityRootView.getResources().getDisplayMetrics().density);
		if (!isSoftKeyboardOpened && heightDiff > threshold) {
			isSoftKeyboardOpened = true;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardOpened(heightDiff);
			}
		} else if (isSoftKeyboardOpened && heightDiff < threshold) {
			isSoftKeyboardOpened = false;
			for (SoftKeyboardStateListener listener : listeners) {
				listener.onSoftKeyboardClosed();
			}
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}
}

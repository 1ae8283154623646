/*
 * Turns touches on clickable spans inside a TextView into callbacks. A DOWN on a span highlights
 * its text by selecting its range, and an UP on a span clears the highlight and calls that span's
 * onClick. Every other touch, including MOVE and CANCEL or a touch outside any span, clears the
 * selection and returns false, so this method never scrolls the text.
 */
package com.mivenix.android.app.widget;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 只处理点在 ClickableSpan 上的触摸：按下时高亮该段，抬起时回调 onClick；
 * 其余触摸不消费，也不滚动文字。
 */
public class TouchMovementMethod extends LinkMovementMethod {

	/**
	 * One shared instance for every TextView that asks for it; it keeps no per-view state between
	 * events.
	 */
	private static TouchMovementMethod sInstance;

	public static TouchMovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new TouchMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
			// Maps the touch point into layout coordinates by removing the padding and adding the
			// current scroll, e.g. a touch at x=50 with 10 px left padding and no scroll becomes
			// x=40.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			// A zero-width range at offset returns the spans that cover that character; when
			// several overlap, only the first one is used.
			ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
			if (links.length > 0) {
				if (action == MotionEvent.ACTION_UP) {
					Selection.removeSelection(buffer);
					links[0].onClick(widget);
				} else {
					Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
				}
				return true;
			}
		}
		Selection.removeSelection(buffer);
		return false;
	}
}

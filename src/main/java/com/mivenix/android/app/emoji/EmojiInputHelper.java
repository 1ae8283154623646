/*
 * Inserts emoji into an EditText as their text code wrapped in an image span, and deletes such a
 * code as one unit. Both methods treat a missing selection as the end of the text and edit the
 * Editable in place.
 */
package com.mivenix.android.app.emoji;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;

/**
 * 表情键盘与输入框之间的桥梁：在光标处插入表情文本（如[0x1f60a]，以图片显示），删除时整个表情一起删掉
 */
public class EmojiInputHelper {

	/**
	 * 在光标处插入表情，不限长度
	 */
	public static void input2OSC(EditText editText, Emojiicon emojiicon) {
		input2OSC(editText, emojiicon, Integer.MAX_VALUE);
	}

	/**
	 * 在光标处插入表情（替换选中的文字）。插入后会超过maxLength时不插入，以免长度过滤器截断出半个表情文本
	 */
	public static void input2OSC(EditText editText, Emojiicon emojiicon, int maxLength) {
		Editable editable = editText.getText();
		String text = emojiicon.getEmojiText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// A negative selection means there is no cursor, so the edit goes at the end.
		if (start < 0 || end < 0) {
			start = end = editable.length();
		}
		int from = Math.min(start, end);
		int to = Math.max(start, end);
		// This is the length after replacing the selection. With 10 characters, 2 selected and an
		// 8-character code, 10 - 2 + 8 = 16, which is rejected when maxLength is 15.
		if (editable.length() - (to - from) + text.length() > maxLength) {
			return;
		}
		SpannableString ss = new SpannableString(text);
		Drawable drawable = ContextCompat.getDrawable(editText.getContext(), emojiicon.getResId());
		// The image is sized to the text size in pixels so it lines up with the surrounding
		// characters.
		int size = (int) editText.getTextSize();
		drawable.setBounds(0, 0, size, size);
		ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, text.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editable.replace(from, to, ss);
	}

	/**
	 * 删除键：有选中文字时删除选中部分；光标前是一个表情文本时整个删除，否则删除一个字符
	 */
	public static void backspace(EditText editText) {
		Editable editable = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0 || end < 0) {
			start = end = editable.length();
		}
		if (start != end) {
			editable.delete(Math.min(start, end), Math.max(start, end));
			return;
		}
		if (end == 0) {
			return;
		}
		String before = editable.subSequence(0, end).toString();
		// By default one code point is deleted, so a surrogate pair goes whole rather than half.
		int begin = end - Character.charCount(before.codePointBefore(end));
		if (before.endsWith(EmojiKeyBoardConfig.flag_End)) {
			int open = before.lastIndexOf(EmojiKeyBoardConfig.flag_Start);
			// Only a bracketed run that matches a known emoji is deleted as a unit; otherwise a
			// stray closing flag removes just one character.
			if (open >= 0 && EmojiExpressionSet.getEmojiiconByText(before.substring(open)) != null) {
				begin = open;
			}
		}
		editable.delete(begin, end);
	}
}

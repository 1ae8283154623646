/*
 * Value holder for one keyboard entry: group type, drawable resource id, numeric value and text
 * form, all final. EmojiExpressionSet and the fragments' delete key create these.
 */
package com.mivenix.android.app.emoji;

/**
 * 表情的属性类
 */
public class Emojiicon {

	private final int type;
	private final int resId;
	private final int value;
	private final String emojiText;

	public Emojiicon(int type, int resId, int value, String emojiText) {
		this.type = type;
		this.resId = resId;
		this.value = value;
		this.emojiText = emojiText;
	}

	public int getType() {
		return type;
	}

	public int getResId() {
		return resId;
	}

	public int getValue() {
		return value;
	}

	public String getEmojiText() {
		return emojiText;
	}
}

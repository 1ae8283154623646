/*
 * Replaces bracketed emoji codes in a String with inline images. Each [...] match known to
 * EmojiExpressionSet is recorded with its range, then covered by an ImageSpan. The spanned text is
 * handed to TextView, and unknown codes are left as typed.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.mivenix.android.app.emoji.EmojiExpressionSet;
import com.mivenix.android.app.emoji.Emojiicon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiText extends TextView {

	/**
	 * Matches a single level of square brackets holding at least one non-bracket character, such
	 * as "[smile]".
	 */
	private static final Pattern smail_pattern = Pattern
			.compile("\\[[^\\]]+\\]");
	private String text;

	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	List<Map<String, Integer>> emojilist = new ArrayList<Map<String, Integer>>();

	public EmojiText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Only String-typed calls reach this overload; CharSequence calls go to TextView unchanged.
	 * The trailing space means an emoji ending the input is still followed by one plain character,
	 * and null yields "null ".
	 */
	public void setText(String string) {
		text = string + " ";
		list.clear();
		emojilist.clear();
		setEmoji(smail_pattern);
	}

	private void setEmoji(Pattern pattern) {
		SpannableString ss = new SpannableString(text);
		Matcher mcr = pattern.matcher(ss);
		while (mcr.find()) {
			String key = mcr.group();
			if (mcr.start() >= 0) {
				Emojiicon emojiicon = EmojiExpressionSet
						.getEmojiiconByText(key);
				if (emojiicon != null) {
					int ID = emojiicon.getResId();
					int start = mcr.start();
					int end = mcr.start() + key.length();
					Map<String, Integer> map = new HashMap<String, Integer>();
					map.put("ID", ID);
					map.put("Start", start);
					map.put("End", end);
					emojilist.add(map);
				}
			}
		}
		for (Map<String, Integer> map : emojilist) {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(),
					map.get("ID"));
			// Every emoji is drawn at 40 by 40 pixels whatever the screen density.
			b = Bitmap.createScaledBitmap(b, 40, 40, true);
			ImageSpan imageSpan = new ImageSpan(context, b);
			ss.setSpan(imageSpan, map.get("Start"), map.get("End"),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		super.setText(ss);
	}

	private Context context;
}

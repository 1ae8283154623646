/*
 * Renders post text with clickable @-mentions, clickable #topics# and inline emoji images, built
 * from a plain String in two passes. The setters first scan the text with regexes and record each
 * match's character range in the two lists. A render step then turns those records into
 * ClickableSpan and ImageSpan objects on one SpannableString and hands it to TextView. In the
 * normal mode a tap opens a profile or topic screen; the D2C mode keeps the same look but ignores
 * taps. Both lists are cleared on every call, so they only describe the latest text.
 */
package com.mivenix.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mivenix.android.app.R;
import com.mivenix.android.app.SharedPres.SharePerferncesUtil;
import com.mivenix.android.app.activity.HotTopicActivity;
import com.mivenix.android.app.emoji.EmojiExpressionSet;
import com.mivenix.android.app.emoji.Emojiicon;
import com.mivenix.android.app.helper.UIHelper;
import com.mivenix.android.app.utils.WindowUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContentTextView extends TextView {

	/**
	 * Matches a topic between two hashes, so "#abc#" gives group 1 "abc"; the recorded range
	 * covers both hashes.
	 */
	private static final Pattern topic_pattern = Pattern
			.compile("#([^#]{1,})([\\#]{1})");
	private static final Pattern nick_pattern = Pattern
			.compile("@([^@^\\s]{1,})-([\\d]{1,9})([\\s]{0,1})");
	private static final Pattern nick_pattern2 = Pattern
			.compile("@([^@^\\s]{1,})([^@\\s]*+)");
	/**
	 * Emoji codes such as "[0xAB12]": 0x followed by four or five letters or digits inside square
	 * brackets.
	 */
	private static final Pattern smail_pattern = Pattern
			.compile("\\[0x[a-zA-Z0-9]{4,5}\\]");
	private String text;
	private int emojiSize;

	/**
	 * One map per mention or topic match, with the keys type (the pattern's source text), userId,
	 * start, end and topic, all stored as strings.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>();
	/**
	 * One map per recognised emoji, holding its drawable resource ID and its Start/End range in
	 * the text.
	 */
	List<Map<String, Integer>> emojilist = new ArrayList<Map<String, Integer>>();

	public ContentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		emojiSize = WindowUtils.dip2px(getContext(), 16);
	}

	/**
	 * Overloads TextView.setText(CharSequence) rather than overriding it, so only calls with a
	 * String-typed argument are parsed. A null argument becomes the text "null". Mentions are
	 * scanned first, then topics, then emoji.
	 */
	public void setText(String string) {
		text = "" + string;
		list.clear();
		emojilist.clear();
		setKeyworkClickable(nick_pattern2);
		setKeyworkClickable(topic_pattern);
		setEmoji(smail_pattern);
		setClickTextView();
	}

	/**
	 * Runs the same scan as setText, but the result is rendered with spans whose taps do nothing.
	 */
	public void setD2CText(String content) {
		text = "" + content;
		list.clear();
		emojilist.clear();
		setKeyworkClickable(nick_pattern2);
		setKeyworkClickable(topic_pattern);
		setEmoji(smail_pattern);
		setD2CClickTextView();
	}

	private void setKeyworkClickable(Pattern pattern) {
		SpannableString ss = new SpannableString(text);
		Matcher mcr = pattern.matcher(ss);
		while (mcr.find()) {
			String key = mcr.group(0);
			if (!"".equals(key)) {
				Map<String, String> map = new HashMap<String, String>();
				// The matcher's own offset is used, so each occurrence of a repeated keyword
				// gets its own position recorded.
				int start = mcr.start();
				int end = 0;
				if (!pattern.toString().equals(nick_pattern.toString())) {
					end = start + key.length();
					map.put("type", pattern.toString());
				} else {
					end = start
							+ (key.length() - (mcr.group(2).length() + 2));
					text = text.replace(key, "@" + mcr.group(1));
					map.put("type", pattern.toString());
				}
				map.put("userId", mcr.group(2));
				map.put("start", String.valueOf(start));
				map.put("end", String.valueOf(end));
				map.put("topic", mcr.group(1));
				list.add(map);
			}
		}
	}

	private void setEmoji(Pattern pattern) {
		SpannableString ss = new SpannableString(text);
		Matcher mcr = pattern.matcher(ss);
		while (mcr.find()) {
			String key = mcr.group();
			if (mcr.start() >= 0) {
				Emojiicon emojiicon = EmojiExpressionSet
						.getEmojiiconByText(key);
				// Codes that EmojiExpressionSet does not know stay as plain text.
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
	}

	private Context context;

	private void setClickTextView() {
		SpannableString ss = new SpannableString(text);
		for (final Map<String, String> map : list) {
			MyClickableSpan clickableSpan = new MyClickableSpan(
					new onTextViewClickListener() {
						@Override
						public void setStyle(TextPaint tPaint,
								Map<String, String> map) {
							tPaint.setColor(getResources().getColor(
									R.color.pale_red_text));
							tPaint.setUnderlineText(false);
						}

						@Override
						public void clickTextView(Map<String, String> map) {
							// The view is disabled while the navigation call runs and is enabled
							// again once it returns.
							ContentTextView.super.setEnabled(false);
							if (map != null) {
								if (map.get("type").equals(
										nick_pattern2.toString())) {
									// A mention of the signed-in user's own nickname opens that
									// user's own page by user ID; any other nickname opens a
									// profile page looked up by name.
									if (map.get("topic")
											.equals(SharePerferncesUtil
													.getInstance().getUserInfo()
													.getNickName())) {
										UIHelper.ShowMyDynamic(
												ContentTextView.this.context,
												SharePerferncesUtil
														.getInstance()
														.getUserInfo()
														.getUserId());
									} else {
										UIHelper.ShowPersionPage2(
												ContentTextView.this.context,
												map.get("topic"));
									}
								} else {
									// Any record not typed as a mention is a topic, passed to
									// HotTopicActivity under the "topic" extra.
									UIHelper.intentActivity(
											ContentTextView.this.context,
											HotTopicActivity.class, "topic",
											map.get("topic"));
								}
							}
							ContentTextView.super.setEnabled(true);
						}
					}, map);
			// The offsets were stored as strings and are parsed back here; setSpan throws if the
			// range falls outside the text.
			ss.setSpan(clickableSpan, Integer.parseInt(map.get("start")),
					Integer.parseInt(map.get("end")),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		for (Map<String, Integer> map : emojilist) {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(),
					map.get("ID"));
			// On every render each emoji bitmap is decoded again and scaled to a square of
			// emojiSize pixels.
			b = Bitmap.createScaledBitmap(b, emojiSize, emojiSize, true);
			ImageSpan imageSpan = new ImageSpan(context, b);
			ss.setSpan(imageSpan, map.get("Start"), map.get("End"),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		// A movement method is installed only when clickable spans exist, because without one
		// ClickableSpan taps are not dispatched.
		if (list != null && list.size() > 0) {
			super.setMovementMethod(TouchMovementMethod.getInstance());
		} else {
			super.setMovementMethod(null);
		}
		super.setText(ss);
	}

	/**
	 * Differs from setClickTextView only in its empty click handler; the spans still draw in the
	 * link colour and the movement method is still installed.
	 */
	private void setD2CClickTextView() {
		SpannableString ss = new SpannableString(text);
		for (final Map<String, String> map : list) {
			MyClickableSpan clickableSpan = new MyClickableSpan(
					new onTextViewClickListener() {
						@Override
						public void setStyle(TextPaint tPaint,
								Map<String, String> map) {
							tPaint.setColor(getResources().getColor(
									R.color.pale_red_text));
							tPaint.setUnderlineText(false);
						}

						@Override
						public void clickTextView(Map<String, String> map) {
						}
					}, map);
			ss.setSpan(clickableSpan, Integer.parseInt(map.get("start")),
					Integer.parseInt(map.get("end")),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		for (Map<String, Integer> map : emojilist) {
			Bitmap b = BitmapFactory.decodeResource(context.getResources(),
					map.get("ID"));
			b = Bitmap.createScaledBitmap(b, emojiSize, emojiSize, true);
			ImageSpan imageSpan = new ImageSpan(context, b);
			ss.setSpan(imageSpan, map.get("Start"), map.get("End"),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
		if (list != null && list.size() > 0) {
			super.setMovementMethod(TouchMovementMethod.getInstance());
		} else {
			super.setMovementMethod(null);
		}
		super.setText(ss);
	}

	/**
	 * Adapts the listener to ClickableSpan and passes along the match record the span was built
	 * with.
	 */
	class MyClickableSpan extends ClickableSpan {
		private onTextViewClickListener listener;
		private Map<String, String> map;

		public MyClickableSpan(onTextViewClickListener listener,
				Map<String, String> map) {
			this.listener = listener;
			this.map = map;
		}

		@Override
		public void onClick(View widget) {
			listener.clickTextView(map);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The base call applies the default link colour and underline first, and the listener
			// then overrides them.
			super.updateDrawState(ds);
			listener.setStyle(ds, map);
		}
	}

	/**
	 * Callbacks used by a span: setStyle on each draw and clickTextView on each tap, both given
	 * the span's match record.
	 */
	public interface onTextViewClickListener {
		void setStyle(TextPaint tPaint, Map<String, String> map);

		void clickTextView(Map<String, String> map);
	}
}

/*
 * Builds plain-text share messages from a dynamic post, a question, or a page-supplied payload.
 * Each one goes through send, which wraps it in an ACTION_SEND intent shown in the system chooser.
 * The activity given at construction starts the chooser, so it must still be alive when share is
 * called.
 */
package com.mivenix.android.app.utils;

import android.app.Activity;
import android.content.Intent;

import com.mivenix.android.app.beans.DynamicBean;
import com.mivenix.android.app.beans.QuestionBean;

/**
 * 分享：把文字交给系统的分享选择框（ACTION_SEND）
 */
public class ShareUtils {

	private final Activity activity;

	public ShareUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 分享动态：昵称、内容和第一张图片的地址
	 */
	public void share(DynamicBean dynamicBean) {
		StringBuilder text = new StringBuilder();
		// The text is the nickname, "：", the content, then a space and the first image URL if
		// there is one. A null nickname or content is appended as "null".
		text.append(dynamicBean.getNickName()).append("：").append(dynamicBean.getContent());
		if (dynamicBean.getImageurl() != null && dynamicBean.getImageurl().size() > 0) {
			text.append(" ").append(dynamicBean.getImageurl().get(0));
		}
		send(dynamicBean.getNickName(), text.toString());
	}

	/**
	 * 分享问答：问题，有回答时带上回答
	 */
	public void share(QuestionBean questionBean) {
		StringBuilder text = new StringBuilder("问：").append(questionBean.getQuestion());
		// A blank or whitespace-only answer counts as empty, so only the question line is sent.
		if (!StringUtils.isEmpty(questionBean.getAnswer())) {
			text.append("\n答：").append(questionBean.getAnswer());
		}
		send(questionBean.getQuestion(), text.toString());
	}

	/**
	 * H5 页面发起的分享
	 *
	 * @param content 内容
	 * @param url 链接
	 * @param imageUrl 图片地址
	 * @param num 页面给的分享类型，选择框里由用户自己挑选去处
	 * @param title 标题
	 */
	public void share(String content, String url, String imageUrl, String num, String title) {
		// The text is the content (or an empty string when it is null) plus a space and url when
		// url is not blank; the title becomes the subject.
		StringBuilder text = new StringBuilder(content == null ? "" : content);
		if (!StringUtils.isEmpty(url)) {
			text.append(" ").append(url);
		}
		send(title, text.toString());
	}

	/**
	 * subject fills EXTRA_SUBJECT and text fills EXTRA_TEXT; the chooser title is fixed.
	 */
	private void send(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}
}

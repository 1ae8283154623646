package com.mivenix.android.app.emoji;

import android.text.Editable;

/**
 * 发送内容的接口，以及对应的一个标记事件
 * 
 */
public interface OnEmojiSendListener {
	/**
	 * 发送按钮被点击时，需要处理的事件
	 * @param content 发送的内容
	 */
	public void onClickSendButton(Editable content);
	
	/**
	 * 当标记按钮被点击时，需要处理的事件，如发送一张图片等
	 */
	public void onClickFlagButton();
}

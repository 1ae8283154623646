package com.mivenix.android.app.emoji;

import android.view.View;

/**
 * 表情键盘对表情点击的监听接口
 * 
 * 
 */
public interface OnEmojiClickListener {

	/**
	 * 表情被点击时要做的操作
	 * @param emojiIcon 点击到的表情实体对象
	 */
	public void onEmojiClick(Emojiicon emojiIcon);

	/**
	 * 删除键被点击时要做的操作
	 * @param view
	 */
	public void onDeleteButtonClick(View view);

}

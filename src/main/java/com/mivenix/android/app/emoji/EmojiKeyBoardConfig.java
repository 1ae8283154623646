/*
 * Constants shared by the emoji keyboard: page size, column count, the text bracket markers and
 * the delete-key drawable.
 */
package com.mivenix.android.app.emoji;

import com.mivenix.android.app.R;

public class EmojiKeyBoardConfig {
	public static final int COUNT_IN_PAGE = 20;// 一页表情的个数
	
	public static final int COLUMNS = 7;// 页面的列数
	
	public static final String flag_Start = "[";
	
	public static final String flag_End = "]";
	
	public static final int DELETE_EMOJI_ID=R.drawable.btn_del_nor;

}

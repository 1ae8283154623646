// Stand-in for Alibaba IM's com.alibaba.mobileim.aop.custom.IMChattingPageOperateion: chat-page advice; no reply-bar items by default.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.ArrayList;
import java.util.List;

public class IMChattingPageOperateion {
	protected final Pointcut pointcut;

	public IMChattingPageOperateion(Pointcut pointcut) {
		this.pointcut = pointcut;
	}

	public List<ReplyBarItem> getReplybarItems(Fragment fragment, YWConversation conversation) {
		return new ArrayList<ReplyBarItem>();
	}

	public void onReplyBarItemClick(Fragment fragment, ReplyBarItem item, YWConversation conversation) {
	}
}

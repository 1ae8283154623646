// Stand-in for Alibaba IM's com.alibaba.mobileim.conversation.YWConversation.
package com.alibaba.mobileim.conversation;

public interface YWConversation {
	YWConversationType getConversationType();

	/** A YWP2PConversationBody for P2P conversations. */
	Object getConversationBody();

	long getLatestTimeInMillisecond();

	String getLatestContent();

	int getUnreadCount();
}

// Stand-in for Alibaba IM's com.alibaba.mobileim.conversation.YWConversationType.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
	P2P
}

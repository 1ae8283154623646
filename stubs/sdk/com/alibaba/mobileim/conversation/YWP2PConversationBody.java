// Stand-in for Alibaba IM's com.alibaba.mobileim.conversation.YWP2PConversationBody.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public interface YWP2PConversationBody {
	IYWContact getContact();
}

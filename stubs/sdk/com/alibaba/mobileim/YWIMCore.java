// Stand-in for Alibaba IM's com.alibaba.mobileim.YWIMCore: holds the contact service.
package com.alibaba.mobileim;

import com.alibaba.mobileim.contact.IYWContactService;

public class YWIMCore {
	private final IYWContactService contactService = new IYWContactService();

	public IYWContactService getContactService() {
		return contactService;
	}
}

// Stand-in for Alibaba IM's com.alibaba.mobileim.contact.IYWContactService: keeps the head-click callback.
package com.alibaba.mobileim.contact;

public class IYWContactService {
	private IYWContactHeadClickCallback headClickCallback;

	public void setContactHeadClickCallback(IYWContactHeadClickCallback callback) {
		headClickCallback = callback;
	}
}

// Stand-in for Alibaba IM's com.alibaba.mobileim.contact.IYWContact.
package com.alibaba.mobileim.contact;

public interface IYWContact {
	String getShowName();

	String getUserId();

	String getAvatarPath();
}

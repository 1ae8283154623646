// Stand-in for Alibaba IM's com.alibaba.mobileim.contact.IYWContactHeadClickCallback.
package com.alibaba.mobileim.contact;

import android.content.Intent;

public interface IYWContactHeadClickCallback {
	Intent onShowProfileActivity(String userId, String appKey);
}

// Stand-in for Alibaba IM's com.alibaba.mobileim.channel.event.IWxCallback.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {
	void onSuccess(Object... result);

	void onProgress(int progress);

	void onError(int code, String info);
}

// Stand-in for Alibaba IM's com.alibaba.mobileim.IYWLoginService: no IM server here, login and logout succeed (on the main thread).
package com.alibaba.mobileim;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

public class IYWLoginService {
	public void login(YWLoginParam param, IWxCallback callback) {
		// Always succeeds, whereas the real service contacts the IM server and can call onError.
		succeed(callback);
	}

	public void logout(IWxCallback callback) {
		succeed(callback);
	}

	private static void succeed(final IWxCallback callback) {
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.onSuccess();
				}
			});
		}
	}
}

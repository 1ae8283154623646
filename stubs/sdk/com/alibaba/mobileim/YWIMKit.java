// Stand-in for Alibaba IM's com.alibaba.mobileim.YWIMKit: one user's IM kit; the chat screen is a placeholder naming the peer.
package com.alibaba.mobileim;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YWIMKit {
	private final YWIMCore core = new YWIMCore();
	private final IYWLoginService loginService = new IYWLoginService();

	public YWIMCore getIMCore() {
		return core;
	}

	public IYWLoginService getLoginService() {
		return loginService;
	}

	public Fragment getChattingFragment(String userId) {
		Fragment f = new ChattingFragment();
		Bundle args = new Bundle();
		args.putString("userId", userId);
		f.setArguments(args);
		return f;
	}

	/** Placeholder chat screen: shows the peer's user id. */
	public static class ChattingFragment extends Fragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Shows only the peer id as text, whereas the SDK's chatting fragment is a full chat
			// screen.
			TextView text = new TextView(inflater.getContext());
			text.setText(getArguments().getString("userId"));
			return text;
		}
	}
}

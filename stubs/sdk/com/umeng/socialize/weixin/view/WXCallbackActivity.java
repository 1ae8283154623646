// Stand-in for Umeng social's com.umeng.socialize.weixin.view.WXCallbackActivity: WeChat's callback screen;
// with no WeChat here there is nothing to handle, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike Umeng, handles no WeChat answer.
		finish();
	}
}

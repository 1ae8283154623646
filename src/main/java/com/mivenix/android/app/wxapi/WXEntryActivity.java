/*
 * Activity that takes all of its behaviour from the Umeng social SDK's WXCallbackActivity and adds
 * nothing.
 */
package com.mivenix.android.app.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}

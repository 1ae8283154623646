package com.mivenix.android.app.activity;

/**
 * 绑定支付宝：各认证、钱包页面打开的支付宝绑定页面，即 BoundALiActivity
 */
public class BindingAlipayActivity extends BoundALiActivity {
}

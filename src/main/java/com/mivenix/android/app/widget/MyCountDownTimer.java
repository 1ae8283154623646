/*
 * Drives a countdown on a TextView: each tick shows the remaining seconds, and finishing restores
 * the saved text and re-enables the view. Nothing here disables the view; onFinish only enables it
 * again.
 */
package com.mivenix.android.app.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮显示剩余秒数，结束（或调用方提前 onFinish）时恢复原文字并可再点。
 */
public class MyCountDownTimer extends CountDownTimer {

	private final TextView mButton;
	/** 按钮原来的文字，如"获取验证码" */
	private final CharSequence mText;

	public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
		super(millisInFuture, countDownInterval);
		mButton = button;
		// The text is captured at construction, so the timer must be created before the text is
		// changed.
		mText = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Rounds up, so 59001 ms shows 60 and 1 ms shows 1; 0 is never shown.
		mButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setText(mText);
		mButton.setEnabled(true);
	}
}

/*
 * A ProgressBar subclass that adds no behavior: each constructor passes its arguments straight to
 * the matching ProgressBar constructor. It therefore works exactly like a plain ProgressBar under
 * its own type name.
 */
package com.zenvidex.module.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * <p>
 * webView progressbar
 * </p>
 */

public class WebViewProgressBar extends ProgressBar {

  public WebViewProgressBar(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public WebViewProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @SuppressLint("NewApi")
  public WebViewProgressBar(Context context, AttributeSet attrs,
      int defStyle, int styleRes) {
    super(context, attrs, defStyle, styleRes);
  }

  public WebViewProgressBar(Context context) {
    super(context);
  }

}

/*
 * Intercepting every touch event keeps touches from reaching the child views. The layout's own
 * onTouchEvent receives them instead.
 */
package com.tencent.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchInterceptingFrameLayout extends FrameLayout {
  final AdView adView;

  TouchInterceptingFrameLayout(AdView paramAdView, Context paramContext) {
    super(paramContext);
    this.adView = paramAdView;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
    return true;
  }
}

package com.tencent.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class AdView$13 extends FrameLayout {
  final AdView adView;

  AdView$13(AdView paramAdView, Context paramContext) {
    super(paramContext);
    this.adView = paramAdView;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
    return true;
  }
}

package com.tencent.ads.view;

import android.view.MotionEvent;
import android.view.View;

class AdView$19 implements View.OnTouchListener {
  final AdView adView;

  AdView$19(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    return true;
  }
}

/*
 * Returning true consumes every touch on the view it is set on, so that view's own touch handling
 * never runs.
 */
package com.tencent.ads.view;

import android.view.MotionEvent;
import android.view.View;

class TouchConsumingListener implements View.OnTouchListener {
  final AdView adView;

  TouchConsumingListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
    return true;
  }
}

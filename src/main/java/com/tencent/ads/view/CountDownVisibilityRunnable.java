/*
 * Sets the countdown view to VISIBLE or GONE according to the flag given at construction. It does
 * nothing while the countdown view is absent.
 */
package com.tencent.ads.view;

import android.view.View;

class CountDownVisibilityRunnable implements Runnable {
  final AdView adView;
  private final boolean enableViewable;

  CountDownVisibilityRunnable(AdView paramAdView, boolean paramBoolean) {
    this.adView = paramAdView;
    this.enableViewable = paramBoolean;
  }

  @Override
  public void run() {
    if (adView.mCountDownUI != null) {
      if (this.enableViewable) {
        adView.mCountDownUI.setVisibility(View.VISIBLE);
        return;
      }
      adView.mCountDownUI.setVisibility(View.GONE);
    }
  }
}

/*
 * Shows the countdown view if it exists and isShown reports it as not shown; isShown also depends
 * on the view's ancestors being visible.
 */
package com.tencent.ads.view;

import android.view.View;

class CountDownShowRunnable implements Runnable {
  final AdView adView;

  CountDownShowRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    if ((adView.mCountDownUI != null) && (!adView.mCountDownUI.isShown()))
      adView.mCountDownUI.setVisibility(View.VISIBLE);
  }
}

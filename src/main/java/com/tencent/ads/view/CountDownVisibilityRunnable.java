package com.tencent.ads.view;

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
        adView.mCountDownUI.setVisibility(0);
        return;
      }
      adView.mCountDownUI.setVisibility(8);
    }
  }
}

package com.tencent.ads.view;

class AdView$27 implements Runnable {
  final AdView adView;

  AdView$27(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    if ((adView.mCountDownUI != null) && (!adView.mCountDownUI.isShown()))
      adView.mCountDownUI.setVisibility(0);
  }
}

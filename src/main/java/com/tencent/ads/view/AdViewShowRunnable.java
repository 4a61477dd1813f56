package com.tencent.ads.view;

class AdViewShowRunnable implements Runnable {
  final AdView adView;

  AdViewShowRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.setVisibility(0);
  }
}

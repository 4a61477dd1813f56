package com.tencent.ads.view;

class AdView$10 implements Runnable {
  final AdView adView;

  AdView$10(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.setVisibility(0);
  }
}

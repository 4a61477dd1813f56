package com.tencent.ads.view;

class AdView$11 implements Runnable {
  final AdView adView;

  AdView$11(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.imgVolume.setVisibility(0);
    adView.mAdShadowView.setVisibility(0);
  }
}

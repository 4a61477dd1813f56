package com.tencent.ads.view;

class AdView$9 implements Runnable {
  final AdView adView;

  AdView$9(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.imgVolume.setVisibility(8);
    adView.mAdShadowView.setVisibility(8);
  }
}

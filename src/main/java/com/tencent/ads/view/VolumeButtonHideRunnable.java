package com.tencent.ads.view;

class VolumeButtonHideRunnable implements Runnable {
  final AdView adView;

  VolumeButtonHideRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.imgVolume.setVisibility(8);
    adView.mAdShadowView.setVisibility(8);
  }
}

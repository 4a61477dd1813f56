package com.tencent.ads.view;

class VolumeButtonShowRunnable implements Runnable {
  final AdView adView;

  VolumeButtonShowRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.imgVolume.setVisibility(0);
    adView.mAdShadowView.setVisibility(0);
  }
}

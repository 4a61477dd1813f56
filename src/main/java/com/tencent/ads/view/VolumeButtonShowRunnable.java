/*
 * Shows the volume button and its shadow together, the reverse of VolumeButtonHideRunnable.
 */
package com.tencent.ads.view;

import android.view.View;

class VolumeButtonShowRunnable implements Runnable {
  final AdView adView;

  VolumeButtonShowRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.imgVolume.setVisibility(View.VISIBLE);
    adView.mAdShadowView.setVisibility(View.VISIBLE);
  }
}

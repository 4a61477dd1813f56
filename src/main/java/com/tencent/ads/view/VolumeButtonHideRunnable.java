/*
 * Hides the volume button and its shadow together; VolumeButtonShowRunnable shows both again.
 */
package com.tencent.ads.view;

import android.view.View;

class VolumeButtonHideRunnable implements Runnable {
  final AdView adView;

  VolumeButtonHideRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.imgVolume.setVisibility(View.GONE);
    adView.mAdShadowView.setVisibility(View.GONE);
  }
}

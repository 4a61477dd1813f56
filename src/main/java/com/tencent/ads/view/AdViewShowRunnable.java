/*
 * Makes the AdView visible when run, so that change can be posted as a Runnable.
 */
package com.tencent.ads.view;

import android.view.View;

class AdViewShowRunnable implements Runnable {
  final AdView adView;

  AdViewShowRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    adView.setVisibility(View.VISIBLE);
  }
}

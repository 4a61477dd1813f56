/*
 * Treats a click as an ad click only when the ad type is 1 or 3. Clicks for other types are
 * ignored.
 */
package com.tencent.ads.view;

import android.view.View;

class LoadingPostrollClickListener implements View.OnClickListener {
  final AdView adView;

  LoadingPostrollClickListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    if ((adView.mAdType == 1) || (adView.mAdType == 3))
      adView.doClick();
  }
}

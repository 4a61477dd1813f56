/*
 * Marks the ad selector as disabled in the monitor's stats, then tells the AdView that the user
 * turned the selector off.
 */
package com.tencent.ads.view;

import android.view.View;

class AdSelectorDisableClickListener implements View.OnClickListener {
  final AdView adView;

  AdSelectorDisableClickListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    adView.mAdMonitor.adSelectorStat.selectorDisabled = true;
    adView.userDisabledAdSelector();
  }
}

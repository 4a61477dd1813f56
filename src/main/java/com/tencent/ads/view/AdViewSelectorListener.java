/*
 * Records the option click in the selector stats, then passes the option index to adOptionSelected
 * with the user flag true.
 */
package com.tencent.ads.view;

class AdViewSelectorListener implements AdSelectorView.AdSelectorListener {
  final AdView adView;

  AdViewSelectorListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onAdOptionClicked(int paramInt) {
    adView.mAdMonitor.adSelectorStat.optionClicked = true;
    adView.adOptionSelected(paramInt, true);
  }
}

package com.tencent.ads.view;

class AdView$4 implements AdSelectorView.AdSelectorListener {
  final AdView adView;

  AdView$4(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onAdOptionClicked(int paramInt) {
    adView.mAdMonitor.adSelectorStat.optionClicked = true;
    adView.adOptionSelected(paramInt, true);
  }
}

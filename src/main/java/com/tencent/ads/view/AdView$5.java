package com.tencent.ads.view;

import android.view.View;

class AdView$5 implements View.OnClickListener {
  final AdView adView;

  AdView$5(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    adView.mAdMonitor.adSelectorStat.selectorDisabled = true;
    adView.userDisabledAdSelector();
  }
}

package com.tencent.ads.view;

import android.view.View;

class AdView$7 implements View.OnClickListener {
  final AdView adView;

  AdView$7(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    if (adView.mIsCurAdTrueView) {
      if (adView.mIsTrueViewSkipPosReached) {
        adView.mAdMonitor.trueViewStat.skipped = true;
        adView.mAdMonitor.trueViewStat.skipPosition = adView.mAdPlayedDuration;
        adView.skipAdTrueView();
      }
    }
    else
      adView.skipAd();
  }
}

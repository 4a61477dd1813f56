/*
 * A TrueView ad skips only after its skip position is reached, and records the skip and the played
 * duration first. Other ads skip at once.
 */
package com.tencent.ads.view;

import android.view.View;

class SkipTipClickListener implements View.OnClickListener {
  final AdView adView;

  SkipTipClickListener(AdView paramAdView) {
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

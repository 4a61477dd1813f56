package com.tencent.ads.view;

import android.view.View;

class AdView$8 implements View.OnClickListener {
  final AdView adView;

  AdView$8(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    if ((adView.mAdType == 1) || (adView.mAdType == 3))
      adView.doClick();
  }
}

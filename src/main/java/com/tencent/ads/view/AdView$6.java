package com.tencent.ads.view;

import android.view.View;

class AdView$6 implements View.OnClickListener {
  final AdView adView;

  AdView$6(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    adView.clickWarnerTip();
  }
}

package com.tencent.ads.view;

import android.view.View;

class AdView$16 implements View.OnClickListener {
  final AdView adView;

  AdView$16(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    adView.doClick();
  }
}

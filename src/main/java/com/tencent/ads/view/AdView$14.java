package com.tencent.ads.view;

import android.view.View;

class AdView$14 implements View.OnClickListener {
  final AdView adView;

  AdView$14(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    if (adView.mAdListener != null)
      adView.mAdListener.onReturnClicked();
  }
}

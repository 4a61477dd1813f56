package com.tencent.ads.view;

import android.view.View;

class AdView$18 implements View.OnClickListener {
  final AdView adView;

  AdView$18(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    int i = adView.getScreenOrientation();
    if (adView.mAdListener != null) {
      if (i == 1)
        adView.mAdListener.onFullScreenClicked();
      else if (adView.mIsNewsApp)
        adView.mAdListener.onReturnClicked();
    }
  }
}

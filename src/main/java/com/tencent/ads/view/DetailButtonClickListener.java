/*
 * Sends a detail-button click to AdView.doClick, the same call the postroll loading view makes for
 * ad types 1 and 3.
 */
package com.tencent.ads.view;

import android.view.View;

class DetailButtonClickListener implements View.OnClickListener {
  final AdView adView;

  DetailButtonClickListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    adView.doClick();
  }
}

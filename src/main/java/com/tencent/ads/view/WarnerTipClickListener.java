/*
 * Passes a click on the warning tip to AdView.clickWarnerTip.
 */
package com.tencent.ads.view;

import android.view.View;

class WarnerTipClickListener implements View.OnClickListener {
  final AdView adView;

  WarnerTipClickListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    adView.clickWarnerTip();
  }
}

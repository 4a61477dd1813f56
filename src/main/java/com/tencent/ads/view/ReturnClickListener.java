/*
 * Forwards a return-button click to the host's onReturnClicked when a listener is set.
 */
package com.tencent.ads.view;

import android.view.View;

class ReturnClickListener implements View.OnClickListener {
  final AdView adView;

  ReturnClickListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onClick(View paramView) {
    if (adView.mAdListener != null)
      adView.mAdListener.onReturnClicked();
  }
}

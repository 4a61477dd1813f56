/*
 * On a click, orientation 1 asks the host for full screen. Any other orientation sends a return
 * click, but only in the news app. Without a listener the click does nothing.
 */
package com.tencent.ads.view;

import android.view.View;

class FullScreenClickListener implements View.OnClickListener {
  final AdView adView;

  FullScreenClickListener(AdView paramAdView) {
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

/*
 * Creates the rich-media view through the factory, loads the rich ad URL into it and inserts it
 * into the container.
 */
package com.tencent.ads.view;

import android.widget.FrameLayout;

import com.tencent.ads.plugin.MraidAdViewFactory;
import com.tencent.ads.utility.SLog;

class MraidAdViewLoadRunnable implements Runnable {
  final AdView adView;
  private final FrameLayout h5ExpandContainer;
  private final boolean isSafe;
  private final String url;
  private final FrameLayout container;

  MraidAdViewLoadRunnable(AdView paramAdView, FrameLayout paramFrameLayout1, boolean paramBoolean, String paramString, FrameLayout paramFrameLayout2) {
    this.adView = paramAdView;
    this.h5ExpandContainer = paramFrameLayout1;
    this.isSafe = paramBoolean;
    this.url = paramString;
    this.container = paramFrameLayout2;
  }

  @Override
  public void run() {
    // The result is stored on the AdView before the null check, so a failed create leaves
    // mBaseMraidAdView null for later callers.
    adView.mBaseMraidAdView = MraidAdViewFactory.create(adView.mContext, adView, this.h5ExpandContainer, adView.getVideoAdServieHandler(), this.isSafe, false);
    if (adView.mBaseMraidAdView != null) {
      adView.mBaseMraidAdView.loadRichAdUrl(this.url);
      FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
      // Index 0 puts the view first among the container's children, under the ones already there
      // in drawing order. It fills the container (-1 is MATCH_PARENT).
      this.container.addView(adView.mBaseMraidAdView, 0, localLayoutParams);
      return;
    }
    // A failed create is only logged, and the container is left unchanged.
    SLog.d("mraid", "mBaseMraidAdView is null");
  }
}

/*
 * Attaches the AdView to its anchor, filling it, and gives it focus. For a rich-media item it then
 * shows the item's MRAID view.
 */
package com.tencent.ads.view;

import android.widget.FrameLayout;

import com.tencent.ads.data.AdItem;

class IvbAdAttachRunnable implements Runnable {
  final AdView adView;
  private final AdItem ivbAdItem;

  IvbAdAttachRunnable(AdView paramAdView, AdItem paramAdItem) {
    this.adView = paramAdView;
    this.ivbAdItem = paramAdItem;
  }

  @Override
  public void run() {
    // -1 is MATCH_PARENT for both width and height.
    FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    adView.setFocusable(true);
    adView.requestFocus();
    // The view is added only when it has no parent, since adding a view that already has a parent
    // throws IllegalStateException.
    if ((adView.mAnchor != null) && (adView.getParent() == null))
      adView.mAnchor.addView(adView, localLayoutParams);
    if ((this.ivbAdItem != null) && (this.ivbAdItem.isRichMedia())) {
      String str = this.ivbAdItem.getRichMediaData();
      adView.showMraidAdView(str, this.ivbAdItem.isClosable(), adView, null);
    }
  }
}

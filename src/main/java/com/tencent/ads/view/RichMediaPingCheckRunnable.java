/*
 * If the rich media has not pinged by the time this runs, it records error 240 and removes the
 * rich-media view.
 */
package com.tencent.ads.view;

class RichMediaPingCheckRunnable implements Runnable {
  final AdView adView;

  RichMediaPingCheckRunnable(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void run() {
    if (!adView.isPinged) {
      adView.mErrorCode = new ErrorCode(240, "Richmedia is not pinged.");
      adView.removeRichMediaView();
    }
  }
}

package com.tencent.ads.view;

class AdView$20 implements Runnable {
  final AdView adView;

  AdView$20(AdView paramAdView) {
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

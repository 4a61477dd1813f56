package com.tencent.ads.view;

class AdView$26 implements Runnable {
  final AdView adView;
  private final String newUrl;

  AdView$26(AdView paramAdView, String paramString) {
    this.adView = paramAdView;
    this.newUrl = paramString;
  }

  @Override
  public void run() {
    adView.openLandingPage(this.newUrl, false);
  }
}

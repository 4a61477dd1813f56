/*
 * Opens the given URL as the landing page when run, passing false as openLandingPage's second
 * argument.
 */
package com.tencent.ads.view;

class LandingPageOpenRunnable implements Runnable {
  final AdView adView;
  private final String newUrl;

  LandingPageOpenRunnable(AdView paramAdView, String paramString) {
    this.adView = paramAdView;
    this.newUrl = paramString;
  }

  @Override
  public void run() {
    adView.openLandingPage(this.newUrl, false);
  }
}

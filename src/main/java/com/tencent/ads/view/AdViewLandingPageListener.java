/*
 * Forwards landing-page events to the AdView. A closed page is reported to the host listener and
 * then to the rich-media view if one exists. A presented page is reported to the host listener,
 * and an upcoming close calls closePauseOnLandingClose. Close-button clicks and the will-present
 * event are ignored.
 */
package com.tencent.ads.view;

class AdViewLandingPageListener implements AdPageListener {
  final AdView adView;

  AdViewLandingPageListener(AdView paramAdView) {
    this.adView = paramAdView;
  }

  @Override
  public void onCloseButtonClicked() {
  }

  @Override
  public void onLandingViewClosed() {
    if (adView.mAdListener != null)
      adView.mAdListener.onLandingViewClosed();
    if (adView.mBaseMraidAdView != null)
      adView.mBaseMraidAdView.onLandingPageClosed();
  }

  @Override
  public void onLandingViewPresented() {
    if (adView.mAdListener != null)
      adView.mAdListener.onLandingViewPresented();
  }

  @Override
  public void onLandingViewWillClose() {
    adView.closePauseOnLandingClose();
  }

  @Override
  public void onLandingViewWillPresent() {
  }
}

/*
 * Listener tied to one AdView and one AdRequestTask that copies the request's outcome into the
 * view's shared fields. Results from a canceled task are dropped. Otherwise loading is marked
 * finished and the view's failed event or its ad listener is fired.
 */
package com.tencent.ads.view;

import com.tencent.ads.service.AdRequestTask;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdResponseListener;
import com.tencent.ads.utility.SLog;

class AdView$21 implements AdResponseListener {
  final AdView adView;
  private final AdRequestTask adLoad;

  AdView$21(AdView paramAdView, AdRequestTask paramAdRequestTask) {
    this.adView = paramAdView;
    this.adLoad = paramAdRequestTask;
  }

  @Override
  public void onFailed(ErrorCode paramErrorCode) {
    // A canceled task must not touch the view, so its late result leaves the view's state
    // unchanged.
    if (!this.adLoad.isCanceled()) {
      adView.isAdLoadingFinished = true;
      adView.mErrorCode = paramErrorCode;
      adView.fireFailedEvent();
    }
  }

  @Override
  public void onResponse(AdResponse paramAdResponse) {
    if (!this.adLoad.isCanceled()) {
      adView.isAdLoadingFinished = true;
      adView.mAdResponse = paramAdResponse;
      if (adView.mAdListener != null)
        try {
          // A vip user whose response still carries ad items is turned into failure 230, unless
          // the video is special and the config says it should still have ads; e.g. vip, not
          // special, 2 items gives the failure.
          if (adView.isHollyWoodVip()
              && (!adView.isSpecialVideo() || !adView.mAppAdConfig.shouldWarnerHaveAd())
              && adView.mAdResponse.getAdItems().length > 0) {
            SLog.d("AdView", "User is vip with Ad.");
            adView.mErrorCode = new ErrorCode(230, "User is vip with Ad.");
            adView.fireFailedEvent();
          } else {
            adView.mAdListener.onReceiveAd(null, paramAdResponse.getType());
          }
        }
        catch (Exception localException) {
        }
    }
  }
}

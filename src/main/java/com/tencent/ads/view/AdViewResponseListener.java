/*
 * Delivers the result of one request task to the AdView, and drops it if that task was canceled.
 */
package com.tencent.ads.view;

import com.tencent.ads.service.AdRequestTask;
import com.tencent.ads.service.AdReporter;
import com.tencent.ads.service.AdResponse;
import com.tencent.ads.service.AdResponseListener;

class AdViewResponseListener implements AdResponseListener {
  final AdView adView;
  private final AdRequestTask adLoad;

  AdViewResponseListener(AdView paramAdView, AdRequestTask paramAdRequestTask) {
    this.adView = paramAdView;
    this.adLoad = paramAdRequestTask;
  }

  @Override
  public void onFailed(ErrorCode paramErrorCode) {
    if (!this.adLoad.isCanceled()) {
      // Both paths mark loading finished before acting on the result.
      adView.isAdLoadingFinished = true;
      adView.mErrorCode = paramErrorCode;
      adView.fireFailedEvent();
    }
  }

  @Override
  public void onResponse(AdResponse paramAdResponse) {
    if (!this.adLoad.isCanceled()) {
      adView.isAdLoadingFinished = true;
      try {
        adView.handleAdResponse(paramAdResponse);
        return;
      }
      catch (Exception localException) {
        // An exception from handleAdResponse is reported under "onResponse" instead of being
        // thrown back to the task; loading stays marked finished.
        AdReporter.report(localException, "onResponse");
      }
    }
  }
}

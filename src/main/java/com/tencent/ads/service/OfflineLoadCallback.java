/*
 * Callback of an offline-ad request task. On success it passes the request's response to
 * OfflineManager.onGetResponse; on failure it only logs the error code.
 */
package com.tencent.ads.service;

import com.tencent.ads.offline.OfflineManager;
import com.tencent.ads.utility.SLog;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

/**
 * Hands the answer of an offline-ad request to the OfflineManager, which stores its orders.
 */
class OfflineLoadCallback implements AdRequestTask.Callback {

    private final AdService service;
    private final AdRequest request;

    OfflineLoadCallback(AdService service, AdRequest request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void onSuccess() {
        // The response is read from the AdRequest held since construction.
        OfflineManager.onGetResponse(request.getAdResponse());
    }

    @Override
    public void onError(ErrorCode errorCode) {
        SLog.d("OFFLINE", "loadOfflineAd failed: " + errorCode);
    }
}

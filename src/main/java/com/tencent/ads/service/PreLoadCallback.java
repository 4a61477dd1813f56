package com.tencent.ads.service;

import com.tencent.ads.data.AdPreloadInfo;
import com.tencent.ads.view.ErrorCode;

/**
 * Keeps the outcome of a preload request (its ads or its error) in the data manager, where the
 * AdView that plays the video later finds it.
 */
class PreLoadCallback implements AdRequestTask.Callback {

    private final AdService service;
    private final AdRequestTask requestTask;
    private final AdPreloadInfo preloadInfo;

    PreLoadCallback(AdService service, AdRequestTask requestTask, AdPreloadInfo preloadInfo) {
        this.service = service;
        this.requestTask = requestTask;
        this.preloadInfo = preloadInfo;
    }

    @Override
    public void onSuccess() {
        preloadInfo.setAdResponse(requestTask.getAdResponse());
        AdDataManager.getInstance().addPreloadInfo(preloadInfo);
    }

    @Override
    public void onError(ErrorCode errorCode) {
        preloadInfo.setErrorCode(errorCode);
        AdDataManager.getInstance().addPreloadInfo(preloadInfo);
    }
}

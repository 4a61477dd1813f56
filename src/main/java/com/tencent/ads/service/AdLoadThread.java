package com.tencent.ads.service;

/**
 * Runs one ad request of the service off the caller's thread.
 */
class AdLoadThread extends Thread {

    private final AdService service;
    private final AdRequestTask requestTask;

    AdLoadThread(AdService service, AdRequestTask requestTask) {
        super("AdLoadThread");
        this.service = service;
        this.requestTask = requestTask;
    }

    @Override
    public void run() {
        service.requestAd(requestTask);
    }
}

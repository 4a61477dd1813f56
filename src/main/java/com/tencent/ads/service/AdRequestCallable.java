package com.tencent.ads.service;

import java.util.concurrent.Callable;

/**
 * Fetches the ads of a request task, for AdService to wait on with its timeout; a cancelled task
 * yields no response.
 */
class AdRequestCallable implements Callable<AdResponse> {

    private final AdService service;
    private final AdRequestTask requestTask;

    AdRequestCallable(AdService service, AdRequestTask requestTask) {
        this.service = service;
        this.requestTask = requestTask;
    }

    @Override
    public AdResponse call() throws Exception {
        if (requestTask.isCanceled()) {
            return null;
        }
        return requestTask.execute();
    }
}

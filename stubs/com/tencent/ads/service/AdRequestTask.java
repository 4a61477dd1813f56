package com.tencent.ads.service;

import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

/*
 * Stand-in for the ad SDK's request to the ad server (which would send the request and parse the
 * ads answered). No ad server is reached here: execute() answers every request with "no ad" (code
 * 101), which AdService passes to the task's callback as a failure.
 */
public class AdRequestTask {

    /** Told once how the request ended. */
    public interface Callback {
        void onSuccess();

        void onError(ErrorCode errorCode);
    }

    private final AdRequest request;
    private Callback callback;
    private AdResponse adResponse;
    private volatile boolean canceled;

    private final AdResponseListener listener = new AdResponseListener() {
        @Override
        public void onResponse(AdResponse response) {
            adResponse = response;
            if (request != null) {
                request.setAdResponse(response);
            }
            if (!canceled && callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onFailed(ErrorCode errorCode) {
            if (!canceled && callback != null) {
                callback.onError(errorCode);
            }
        }
    };

    public AdRequestTask(AdRequest request) {
        this.request = request;
        if (request != null) {
            AdDataManager.getInstance().setLoginCookie(request.getLoginCookie());
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public AdResponseListener getListener() {
        return listener;
    }

    public AdRequest getRequest() {
        return request;
    }

    public String getVid() {
        return request == null ? null : request.getVid();
    }

    public AdResponse getAdResponse() {
        return adResponse;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Would fetch the ads from the ad server; there is none, so there is never an ad. */
    AdResponse execute() throws AdException {
        if (request != null) {
            request.setLivewRequested(true);
        }
        throw new AdException(new ErrorCode(101, "no ad for this vid."));
    }
}

/*
 * Holds the state of one preloaded ad request in separately settable fields: the request, when it
 * started, the response and the error code. Nothing here links or validates them, so callers must
 * set each field themselves.
 */
package com.tencent.ads.data;

import com.tencent.ads.service.AdResponse;
import com.tencent.ads.view.AdRequest;
import com.tencent.ads.view.ErrorCode;

/**
 * A preloaded ad request: the request, when it started, and the response or the error it ended
 * with.
 */
public class AdPreloadInfo {

    private AdRequest request;
    private AdResponse response;
    private ErrorCode errorCode;
    /**
     * Stays 0 until setStartTime is called. It keeps whatever value and unit the caller passes.
     */
    private long startTime;

    public AdRequest getAdRequest() {
        return request;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    public AdResponse getAdResponse() {
        return response;
    }

    public void setAdResponse(AdResponse response) {
        this.response = response;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(ErrorCode errorCode) {
        this.errorCode = errorCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

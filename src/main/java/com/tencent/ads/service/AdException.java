package com.tencent.ads.service;

import com.tencent.ads.view.ErrorCode;

/**
 * An ad request failed for the reason in its error code.
 */
public class AdException extends Exception {

    private final ErrorCode errorCode;

    public AdException(ErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}

// Stand-in for the ThumbPlayer SDK's player error (its api.common generation): type and code.
package com.tencent.thumbplayer.api.common;

public class TPError {
    private final int errorType;
    private final int errorCode;

    public TPError(int errorType, int errorCode) {
        this.errorType = errorType;
        this.errorCode = errorCode;
    }

    public int getErrorType() {
        return errorType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "TPError{errorType=" + errorType + ", errorCode=" + errorCode + "}";
    }
}

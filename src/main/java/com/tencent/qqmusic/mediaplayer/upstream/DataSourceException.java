package com.tencent.qqmusic.mediaplayer.upstream;

/** Failure to create a data source; errorCode tells which step failed. */
public class DataSourceException extends Exception {

    public final int errorCode;

    public DataSourceException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

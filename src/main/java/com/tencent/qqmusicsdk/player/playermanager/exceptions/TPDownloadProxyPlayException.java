package com.tencent.qqmusicsdk.player.playermanager.exceptions;

/**
 * A failure of the P2P download proxy while streaming: the download result state, the proxy's
 * error code, whether the failure is fatal for P2P playback and whether the code is reported with
 * the proxy's error offset.
 */
public class TPDownloadProxyPlayException extends Exception {

    private final int resultState;
    private final int errorCode;
    private final boolean fatal;
    private final boolean needOffset;

    public TPDownloadProxyPlayException(int resultState, int errorCode, boolean fatal, boolean needOffset, String msg) {
        super(msg);
        this.resultState = resultState;
        this.errorCode = errorCode;
        this.fatal = fatal;
        this.needOffset = needOffset;
    }

    public int getResultState() {
        return resultState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean isFatal() {
        return fatal;
    }

    public boolean needOffset() {
        return needOffset;
    }

    @Override
    public String toString() {
        return "TPDownloadProxyPlayException{resultState=" + resultState + ", errorCode=" + errorCode
                + ", fatal=" + fatal + ", needOffset=" + needOffset + ", msg=" + getMessage() + "}";
    }
}

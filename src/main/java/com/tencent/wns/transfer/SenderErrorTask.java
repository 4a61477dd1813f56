package com.tencent.wns.transfer;

/**
 * A failed request with its error code and message, handed to the sender's thread.
 */
public class SenderErrorTask {
    private final Request mRequest;
    private final int mErrCode;
    private final String mErrMsg;

    public SenderErrorTask(Request request, int errCode, String errMsg) {
        mRequest = request;
        mErrCode = errCode;
        mErrMsg = errMsg;
    }

    public Request getRequest() {
        return mRequest;
    }

    public int getErrCode() {
        return mErrCode;
    }

    public String getErrMsg() {
        return mErrMsg;
    }
}

// Stand-in for the WNS SDK (com.tencent.wns): the listener of a request sent over the session.
package com.tencent.wns.data.protocol;

public interface OnDataSendListener {
    void onDataSendSuccess(long uin, int wnsCode, Object info, boolean isFinished);

    void onDataSendFailed(long uin, int wnsCode, String errorMsg);

    void onDataSendProgress(long uin, boolean isResponseData, byte[] data);
}

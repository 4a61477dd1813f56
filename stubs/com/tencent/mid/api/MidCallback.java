// Stand-in for the MID SDK (com.tencent.mid): the callback of a MID request.
package com.tencent.mid.api;

public interface MidCallback {
    void onSuccess(Object obj);

    void onFail(int errCode, String errMsg);
}

// Stand-in for the HuiYan face-verification SDK (com.tencent.could.huiyansdk): receives the end of
// one verification run, the result text on success or an error code, message and data on failure.
package com.tencent.could.huiyansdk.api;

public interface HuiYanAuthResultListener {
    void onSuccess(String result);

    void onFail(int code, String message, String data);
}

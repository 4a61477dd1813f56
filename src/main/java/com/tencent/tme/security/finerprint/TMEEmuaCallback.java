/*
 * Callback that receives either a result string on success or an error code and message.
 */
package com.tencent.tme.security.finerprint;

public interface TMEEmuaCallback {

    public void onSuccess(String result);

    public void onError(int code, String msg);
}

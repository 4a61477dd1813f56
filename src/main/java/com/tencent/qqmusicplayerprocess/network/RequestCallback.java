/*
 * Turns the single onResult callback into onSuccess or onError. A non-null response with errorCode
 * 0 counts as success and is passed on with its statusCode. Anything else, including a null
 * response, is logged and passed to onError.
 */
package com.tencent.qqmusicplayerprocess.network;

import android.os.RemoteException;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.lordaren.cyclone.CycloneLog;

public abstract class RequestCallback extends OnResultListener.Stub {
    private static final String TAG = "RequestCallback";

    @Override
    public final void onResult(CommonResponse response) throws RemoteException {
        byte[] switches6 = SwordSwitches.switches6;
        if (switches6 != null && (switches6[199] >> 6 & 1) > 0
                && SwordProxy.proxyOneArg(response, this, 57599).isSupported) {
            return;
        }
        if (response != null && response.errorCode == 0) {
            CycloneLog.INSTANCE.info(TAG, "[deliver success response]");
            onSuccess(response, response.statusCode);
        } else {
            if (response != null) {
                CycloneLog.INSTANCE.error(TAG, String.format("[statusCode: %d][errCode: %d][errMsg: %s]", response.statusCode, response.errorCode, response.errorMessage));
            } else {
                CycloneLog.INSTANCE.error(TAG, "[response is null]");
            }
            onError(response);
        }
    }

    /**
     * May receive null when no response was delivered, so implementations must check for it.
     */
    public abstract void onError(CommonResponse response);

    public abstract void onSuccess(CommonResponse response, int statusCode);
}

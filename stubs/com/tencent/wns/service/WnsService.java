// Stand-in for the WNS SDK (com.tencent.wns): the service side that keeps the servants and answers clients.
package com.tencent.wns.service;

import android.os.RemoteException;
import android.util.Log;

import com.tencent.wns.ipc.IRemoteCallback;
import com.tencent.wns.ipc.model.IpcResult;

public abstract class WnsService {
    /** Writes the servants' state so that they can be recovered. */
    public abstract void persist();

    /** Fills result with the codes and message and hands it to the client's callback, if any. */
    public static void sendResult(IpcResult result, int wnsCode, int bizCode, String errMsg, IRemoteCallback callback) {
        result.setWnsCode(wnsCode);
        result.setBizCode(bizCode);
        result.setErrMsg(errMsg);
        if (callback == null) {
            return;
        }
        try {
            callback.onRemoteCallback(result.toBundle());
        } catch (RemoteException e) {
            Log.w("WnsService", "sendResult failed", e);
        }
    }
}

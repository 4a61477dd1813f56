// Stand-in for the WNS SDK (com.tencent.wns): the callback of a client request to the service.
package com.tencent.wns.ipc.callback;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteRequest;

public interface IpcCallback {
    /** A result from the service; true when it is the last one for the request. */
    boolean onResult(RemoteRequest request, Bundle result);

    void onError(RemoteRequest request, int errorCode);
}

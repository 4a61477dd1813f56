// Stand-in for the WNS SDK (com.tencent.wns): a client request carried to the service in its Bundle.
package com.tencent.wns.ipc.request;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteRequest;

public class InvokeRequest extends RemoteRequest {
    public InvokeRequest() {
    }

    public InvokeRequest(Bundle data) {
        super(data);
    }
}

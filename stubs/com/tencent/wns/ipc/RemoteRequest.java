// Stand-in for the WNS SDK (com.tencent.wns): a request the client hands the service over IPC, its data in a
// Bundle (the tree's RemoteData) with the client's request id.
package com.tencent.wns.ipc;

import android.os.Bundle;

public abstract class RemoteRequest extends RemoteData {
    private static final String KEY_REQUEST_ID = "ipc.request.id";

    public RemoteRequest() {
    }

    public RemoteRequest(Bundle data) {
        super(data);
    }

    public int getRequestId() {
        return data.getInt(KEY_REQUEST_ID);
    }

    public void setRequestId(int requestId) {
        data.putInt(KEY_REQUEST_ID, requestId);
    }
}

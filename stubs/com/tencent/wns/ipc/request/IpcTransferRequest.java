// Stand-in for the WNS SDK (com.tencent.wns): a client's data transfer request, with its time-out.
package com.tencent.wns.ipc.request;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteRequest;

public class IpcTransferRequest extends RemoteRequest {
    private static final String KEY_TIMEOUT = "ipc.transfer.timeout";

    public IpcTransferRequest() {
    }

    public IpcTransferRequest(Bundle data) {
        super(data);
    }

    /** The time-out in ms. */
    public long getTimeout() {
        return data.getLong(KEY_TIMEOUT);
    }

    public void setTimeout(long timeout) {
        data.putLong(KEY_TIMEOUT, timeout);
    }
}

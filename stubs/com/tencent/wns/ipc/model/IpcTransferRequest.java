// Stand-in for the WNS SDK (com.tencent.wns): a client's data transfer request as the service reads it.
package com.tencent.wns.ipc.model;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteData;

public class IpcTransferRequest extends RemoteData {
    public IpcTransferRequest() {
    }

    public IpcTransferRequest(Bundle data) {
        super(data);
    }

    public String getCmd() {
        return data.getString("ipc.transfer.cmd");
    }

    public byte[] getBuffer() {
        return data.getByteArray("ipc.transfer.buffer");
    }

    public String getUid() {
        return data.getString("ipc.transfer.uid");
    }

    public int getSeq() {
        return data.getInt("ipc.transfer.seq");
    }

    public int getFlags() {
        return data.getInt("ipc.transfer.flags");
    }

    /** The request's time-out in ms. */
    public int getTimeout() {
        return data.getInt("ipc.transfer.timeout");
    }

    public int getRetryCount() {
        return data.getInt("ipc.transfer.retry");
    }

    /** How long the listener waits for the answer, in ms. */
    public long getListenerTimeout() {
        return data.getLong("ipc.transfer.listener.timeout");
    }
}

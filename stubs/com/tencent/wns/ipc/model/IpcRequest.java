// Stand-in for the WNS SDK (com.tencent.wns): a client's push (un)registration request as the service reads it.
package com.tencent.wns.ipc.model;

import android.os.Bundle;

import com.tencent.wns.ipc.RemoteData;

public class IpcRequest extends RemoteData {
    public IpcRequest() {
    }

    public IpcRequest(Bundle data) {
        super(data);
    }

    public boolean isPushRegister() {
        return data.getBoolean("ipc.push.register");
    }

    public byte[] getPushData() {
        return data.getByteArray("ipc.push.data");
    }

    public int getPushFlags() {
        return data.getInt("ipc.push.flags");
    }
}

// Stand-in for the WNS SDK (com.tencent.wns): the answer to a client's data transfer request.
package com.tencent.wns.ipc.model;

import com.tencent.wns.ipc.RemoteData;

public class IpcTransferResponse extends RemoteData {
    public void setWnsCode(int wnsCode) {
        data.putInt("ipc.transfer.wns.code", wnsCode);
    }

    public void setBizCode(int bizCode) {
        data.putInt("ipc.transfer.biz.code", bizCode);
    }

    public void setBizErrorMsg(String bizErrorMsg) {
        data.putString("ipc.transfer.biz.msg", bizErrorMsg);
    }

    public void setBusiBuff(byte[] busiBuff) {
        data.putByteArray("ipc.transfer.buff", busiBuff);
    }

    public void setPartial(boolean partial) {
        data.putBoolean("ipc.transfer.partial", partial);
    }

    public void setFinished(boolean finished) {
        data.putBoolean("ipc.transfer.finished", finished);
    }
}

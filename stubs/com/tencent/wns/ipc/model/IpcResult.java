// Stand-in for the WNS SDK (com.tencent.wns): the result the service hands a client over IPC.
package com.tencent.wns.ipc.model;

import com.tencent.wns.ipc.RemoteData;

public class IpcResult extends RemoteData {
    public int getWnsCode() {
        return data.getInt("ipc.result.wns.code");
    }

    public void setWnsCode(int wnsCode) {
        data.putInt("ipc.result.wns.code", wnsCode);
    }

    public int getBizCode() {
        return data.getInt("ipc.result.biz.code");
    }

    public void setBizCode(int bizCode) {
        data.putInt("ipc.result.biz.code", bizCode);
    }

    public String getErrMsg() {
        return data.getString("ipc.result.err.msg");
    }

    public void setErrMsg(String errMsg) {
        data.putString("ipc.result.err.msg", errMsg);
    }
}

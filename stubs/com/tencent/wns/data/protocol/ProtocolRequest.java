// Stand-in for the WNS SDK (com.tencent.wns): a request sent over the session: its account, command,
// time-out, priority and listener.
package com.tencent.wns.data.protocol;

public class ProtocolRequest {
    private final long uin;
    private final String uid;
    private final String cmd;
    private int timeout;
    private byte priority;
    private OnDataSendListener listener;

    public ProtocolRequest(long uin, String uid, String cmd, int timeout) {
        this.uin = uin;
        this.uid = uid;
        this.cmd = cmd;
        this.timeout = timeout;
    }

    public long getUin() {
        return uin;
    }

    public String getUid() {
        return uid;
    }

    public String getCmd() {
        return cmd;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public byte getPriority() {
        return priority;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    public OnDataSendListener getListener() {
        return listener;
    }

    public void setListener(OnDataSendListener listener) {
        this.listener = listener;
    }
}

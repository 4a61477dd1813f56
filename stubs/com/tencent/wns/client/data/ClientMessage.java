// Stand-in for the WNS SDK (com.tencent.wns): a pushed message handed to the client.
package com.tencent.wns.client.data;

public class ClientMessage {
    private byte[] data;
    private long msgTag;

    public static ClientMessage obtain() {
        return new ClientMessage();
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public long getMsgTag() {
        return msgTag;
    }

    public void setMsgTag(long msgTag) {
        this.msgTag = msgTag;
    }
}

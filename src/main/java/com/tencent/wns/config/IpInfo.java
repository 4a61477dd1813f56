package com.tencent.wns.config;

import com.tencent.base.data.Convert;

/**
 * A server address of the WNS channel: IPv4 text, port, what it serves (type) and the carrier
 * (operator code) it is for, with the server's remark.
 */
public class IpInfo {
    public String ip;
    public int port;
    public int type;
    public byte operator;
    public String remark;

    public IpInfo() {
    }

    public IpInfo(byte[] ip, int port, int type, int operator) {
        this.ip = Convert.a(ip);
        this.port = port;
        this.type = type;
        this.operator = (byte) operator;
    }
}

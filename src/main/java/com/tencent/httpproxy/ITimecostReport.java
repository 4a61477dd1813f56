package com.tencent.httpproxy;

/**
 * The times a play's requests took (DNS, connect, data, per request index) and its CDN and URL.
 */
public interface ITimecostReport {
    int getDNSTime(int index);

    int getConnectTime(int index);

    int getDataRecvTime(int index);

    int syncTime();

    int getvinfo();

    int getM3U8();

    int getkey();

    int getTS(int index);

    int getErrorCode(int index);

    String getCDNID();

    String getPlayURL();
}

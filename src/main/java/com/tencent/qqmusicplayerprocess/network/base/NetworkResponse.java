/*
 * A plain holder for one HTTP reply: status code, raw body bytes, first-value headers and protocol
 * name. toString() reports only sizes, never the body or header contents.
 */
package com.tencent.qqmusicplayerprocess.network.base;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Map;

/**
 * 请求的网络返回
 */
public class NetworkResponse {

    /**
     * Stays -1 with the no-argument constructor until a caller assigns it, so -1 means no status
     * was recorded.
     */
    public int statusCode = -1;

    /**
     * Raw data from this response.
     */
    public byte[] data;//网络返回的byte数组

    public Map<String, String> headers;//网络返回的头

    public String protocol;

    public NetworkResponse() {
    }

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }

    @Override
    public String toString() {
        if (SwordSwitches.switches6 != null
                && ((SwordSwitches.switches6[200] >> 6) & 1) > 0) {
            SwordProxyResult ret = SwordProxy.proxyOneArg(null, this, 57607);
            if (ret.isSupported) {
                return (String) ret.result;
            }
        }
        // Null data or headers count as 0, so toString() never throws on an empty response; e.g.
        // null data with 3 headers prints data.length=0,headers.size=3.
        int length = data != null ? data.length : 0;
        int headerSize = headers != null ? headers.size() : 0;
        return "NetworkResponse{" +
                "statusCode=" + statusCode +
                "," + "data.length=" + length +
                "," + "headers.size=" + headerSize +
                "}";
    }
}

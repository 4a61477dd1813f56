package com.tencent.wns.http;

import com.tencent.wns.client.inte.WnsAsyncHttpRequest;

import java.net.MalformedURLException;

/**
 * Stand-in for the WNS SDK's HTTP helper.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    /** A new HTTP-over-WNS request (method 1 is POST) for url. */
    public static WnsAsyncHttpRequest createWnsAsyncHttpRequest(int method, String url, String traceId)
            throws MalformedURLException {
        return new WnsAsyncHttpRequestImpl(method, url, traceId);
    }
}

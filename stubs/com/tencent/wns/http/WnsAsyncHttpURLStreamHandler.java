package com.tencent.wns.http;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * Stand-in for the WNS SDK's URL handler of HTTP-over-WNS requests: URLs made with it open a
 * WnsAsyncHttpUrlConnection.
 */
public final class WnsAsyncHttpURLStreamHandler extends URLStreamHandler {

    private static final WnsAsyncHttpURLStreamHandler INSTANCE = new WnsAsyncHttpURLStreamHandler();

    private WnsAsyncHttpURLStreamHandler() {
    }

    public static WnsAsyncHttpURLStreamHandler getInstance() {
        return INSTANCE;
    }

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return new WnsAsyncHttpUrlConnection(url);
    }
}

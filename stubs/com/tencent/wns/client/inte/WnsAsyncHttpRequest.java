package com.tencent.wns.client.inte;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the WNS SDK's HTTP-over-WNS request (method 1 is POST): fill it, then execute it
 * once; the response comes to the listener.
 */
public interface WnsAsyncHttpRequest {

    interface Listener {
        void onResponse(WnsAsyncHttpResponse response);
    }

    URL getURL();

    int getRequestMethod();

    void addRequestProperty(String key, String value);

    String getRequestProperty(String field);

    void setTimeout(int timeout);

    OutputStream getOutputStream() throws IOException;

    int execute(Listener listener) throws IOException;

    void setParams(String name, String value);
}

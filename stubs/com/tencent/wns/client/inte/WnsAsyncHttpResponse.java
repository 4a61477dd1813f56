package com.tencent.wns.client.inte;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the WNS SDK's HTTP-over-WNS response: the HTTP part and the WNS result codes.
 */
public interface WnsAsyncHttpResponse {

    String getHeaderField(String key);

    Map<String, List<String>> getHeaderFields();

    int getHttpResponseCode();

    int getContentLength();

    byte[] getContent();

    int getWnsCode();

    int getWnsSubCode();

    String getWnsMessage();
}

// Stand-in for the WNS SDK (com.tencent.wns): its HTTP channel's manager, which keeps when the service was started.
package com.tencent.wns.http;

public class HttpManager {
    private static final HttpManager INSTANCE = new HttpManager();

    private volatile long startTime;

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    public void recordStartTime(long time) {
        startTime = time;
    }
}

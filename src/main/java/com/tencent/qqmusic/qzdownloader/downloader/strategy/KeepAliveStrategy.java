/*
 * Lets a downloader decide per URL and request whether to enable, disable or ignore keep-alive.
 */
package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import org.apache.http.HttpRequest;

public interface KeepAliveStrategy {

    enum KeepAlive {
        ENABLE,
        DISABLE,
        IGNORE,
    }

    KeepAlive keepAlive(String url, HttpRequest request);

    boolean supportKeepAlive(String url);
}

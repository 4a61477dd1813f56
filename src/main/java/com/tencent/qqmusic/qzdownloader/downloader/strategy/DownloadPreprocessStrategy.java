package com.tencent.qqmusic.qzdownloader.downloader.strategy;

import com.tencent.qqmusic.module.common.http.HttpConnectionBuilder;

/**
 * Hooks the downloader runs before a request goes out: which thread pool serves the url, how the
 * url is rewritten, and what the connection gets (cookies, headers). Only the pool choice must be
 * given; the other hooks leave the request as it is.
 */
public interface DownloadPreprocessStrategy {

    /** The pool a download runs in: the common one, or a pool of its own for special hosts. */
    enum DownloadPool {
        COMMON,
        SPECIFIC1
    }

    DownloadPool getDownloadPool(String url, String host);

    /** The url to request in place of the given one. */
    default String toHttpUrl(String originUrl) {
        return originUrl;
    }

    /** The url to request in place of the given one; by default the same as toHttpUrl. */
    default String prepareUrl(String url) {
        return toHttpUrl(url);
    }

    /** Prepares the connection to ip for url (headers and the like). */
    default void prepareRequest(String url, String ip, HttpConnectionBuilder builder) {
    }

    /** Adds the cookies of originUrl, requested as rUrl, to the connection. */
    default void applyCookie(String originUrl, String rUrl, HttpConnectionBuilder builder) {
    }
}

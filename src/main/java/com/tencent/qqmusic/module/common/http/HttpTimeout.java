/*
 * Timeouts in milliseconds, passed by HttpConnectionBuilder to setConnectTimeout and
 * setReadTimeout.
 */
package com.tencent.qqmusic.module.common.http;

public class HttpTimeout {

    public int connectTimeout = 10 * 1000;
    /**
     * Computed once at construction as 3 × 10000 = 30000; changing connectTimeout later does not
     * update it.
     */
    public int readTimeout = 3 * connectTimeout;

}

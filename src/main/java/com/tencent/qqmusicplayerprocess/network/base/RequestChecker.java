package com.tencent.qqmusicplayerprocess.network.base;

/**
 * A condition checked before a request is sent. When {@link #check()} fails the request is not
 * sent and the listener receives {@link #errorCode()}.
 */
public interface RequestChecker {

    boolean check();

    int errorCode();
}

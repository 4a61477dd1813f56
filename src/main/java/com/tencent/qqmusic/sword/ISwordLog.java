package com.tencent.qqmusic.sword;

/**
 * Where {@link SwordLog} writes to.
 */
public interface ISwordLog {

    void logI(String tag, String message);

    void logE(String tag, String message);

    void logE(String tag, String message, Throwable th);
}

package com.tencent.qqmusic.qzdownloader.module.base.inter;

/**
 * Log sink of the downloader, set with QZDownloader.setLog / QDLog.setLogger. Each level is only
 * written when its isXEnabled() returns true; otherwise QDLog falls back to android.util.Log.
 */
public interface Log {
    boolean isVerboseEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    void v(String tag, String msg, Throwable tr);

    void d(String tag, String msg, Throwable tr);

    void i(String tag, String msg, Throwable tr);

    void w(String tag, String msg, Throwable tr);

    void e(String tag, String msg, Throwable tr);
}

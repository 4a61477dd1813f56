/*
 * Static logging facade over one lazily created WnsTracer that is given "download.log". Each level
 * method forwards to trace with a distinct bit value: v 1, d 2, i 4, w 8, e 16. The throwable is
 * null in the two-argument forms.
 */
package com.tencent.wns.debug;

public class DownloadLog extends WnsTracer {
    /**
     * Volatile so that double-checked locking never hands another thread a partly constructed
     * instance.
     */
    private static volatile DownloadLog instance;

    public static void d(String tag, String msg) {
        getInstance().trace(2, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        getInstance().trace(2, tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        getInstance().trace(16, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        getInstance().trace(16, tag, msg, tr);
    }

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static DownloadLog getInstance() {
        if (instance == null) {
            synchronized (DownloadLog.class) {
                if (instance == null) {
                    instance = new DownloadLog();
                }
            }
        }

        return instance;
    }

    public static void i(String tag, String msg) {
        getInstance().trace(4, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        getInstance().trace(4, tag, msg, tr);
    }

    /**
     * Goes through getInstance, so it works even before any log call has created the instance.
     */
    public static final void setLogLevel(int logLevel) {
        getInstance().setLogLevelImpl(logLevel);
    }

    public static void v(String tag, String msg) {
        getInstance().trace(1, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        getInstance().trace(1, tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        getInstance().trace(8, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        getInstance().trace(8, tag, msg, tr);
    }

    /**
     * Protected, so instances come from getInstance or subclasses only.
     */
    protected DownloadLog() {
        super(false, "download.log");
    }
}

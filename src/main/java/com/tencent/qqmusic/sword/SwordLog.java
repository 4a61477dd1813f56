package com.tencent.qqmusic.sword;

import android.util.Log;

/**
 * Log of the command framework. Errors are always written; info lines only in debug mode. Until a
 * log is set with {@link #setILog}, lines go to the Android log.
 */
public class SwordLog {

    private static volatile SwordLog instance;

    private volatile ISwordLog iLog;
    private volatile boolean debug;

    private SwordLog() {
    }

    public static SwordLog getInstance() {
        if (instance == null) {
            synchronized (SwordLog.class) {
                if (instance == null) {
                    instance = new SwordLog();
                }
            }
        }
        return instance;
    }

    public void setILog(ISwordLog log) {
        iLog = log;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void logI(String tag, String message) {
        if (!debug) {
            return;
        }
        ISwordLog log = iLog;
        if (log != null) {
            log.logI(tag, message);
        } else {
            Log.i(tag, message);
        }
    }

    public void logE(String tag, String message) {
        ISwordLog log = iLog;
        if (log != null) {
            log.logE(tag, message);
        } else {
            Log.e(tag, message);
        }
    }

    public void logE(String tag, String message, Throwable th) {
        ISwordLog log = iLog;
        if (log != null) {
            log.logE(tag, message, th);
        } else {
            Log.e(tag, message, th);
        }
    }
}

/*
 * Routes the player module's log calls to a replaceable ILog sink, falling back to
 * android.util.Log while none is set. setLog can swap the sink at any time, and each level method
 * reads it once before use. The throwable aliases all end in one of the two error forms, and d
 * formats before calling debug.
 */
package com.tencent.qqmusic.mediaplayer.util;

import android.util.Log;

import com.tencent.qqmusic.mediaplayer.ILog;

/**
 * Log front of the player module. Messages go to the ILog set by AudioPlayerConfigure.setLog, or
 * to android.util.Log when none is set. The one-letter names are the short forms used across the
 * module: a = debug, b = error, c = error with throwable, d = formatted debug, f = info,
 * i = warning.
 */
public class Logger {

    /**
     * Volatile so a sink set on one thread is seen by logging threads without a lock; null selects
     * android.util.Log.
     */
    private static volatile ILog sLog = null;

    public static void setLog(ILog log) {
        sLog = log;
    }

    public static void debug(String tag, String msg) {
        // Read once into a local so that a setLog(null) racing with this call cannot leave a null
        // sink after the check.
        ILog log = sLog;
        if (log != null) {
            log.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable e) {
        ILog log = sLog;
        if (log != null) {
            log.i(tag, msg, e);
        } else {
            Log.i(tag, msg, e);
        }
    }

    public static void warn(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable e) {
        ILog log = sLog;
        if (log != null) {
            // The sink gets the stack trace appended to the message text after a newline, not as a
            // separate throwable.
            log.w(tag, msg + "\n" + Log.getStackTraceString(e));
        } else {
            Log.w(tag, msg, e);
        }
    }

    public static void error(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable e) {
        ILog log = sLog;
        if (log != null) {
            log.e(tag, msg, e);
        } else {
            Log.e(tag, msg, e);
        }
    }

    public static void error(String tag, Throwable e) {
        ILog log = sLog;
        if (log != null) {
            log.e(tag, e);
        } else {
            // android.util.Log has no tag-and-throwable form, so an empty message goes with the
            // throwable.
            Log.e(tag, "", e);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void printException(String tag, Throwable e) {
        error(tag, e);
    }

    public static void d(String tag, String format, Object... args) {
        // String.format uses the default locale and always builds the text here, whatever the sink
        // then does with debug lines; a format that does not fit its args throws
        // IllegalFormatException.
        debug(tag, String.format(format, args));
    }
}

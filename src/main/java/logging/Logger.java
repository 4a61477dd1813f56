/*
 * Forwards static logging calls to MLog and keeps no state of its own. Several names are aliases
 * for the same level: verbose and v; debug, d and log; info, i and logAlways; warn and w; error,
 * e, errorWithMessage, errorWithException, exception and logException. The overloads taking only a
 * Throwable pass it to MLog without a message. Callers can therefore pick any spelling without
 * changing what gets written.
 */
package logging;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Static logging front end: every call goes to {@link MLog} at the level its name says.
 */
public class Logger {

    public static void verbose(String tag, String msg) {
        MLog.v(tag, msg);
    }

    public static void v(String tag, String msg) {
        MLog.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        MLog.v(tag, msg, tr);
    }

    public static void debug(String tag, String msg) {
        MLog.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        MLog.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        MLog.d(tag, msg, tr);
    }

    /**
     * Despite the general name, this writes at debug level, not info.
     */
    public static void log(String tag, String msg) {
        MLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        MLog.i(tag, msg);
    }

    public static void i(String tag, String msg) {
        MLog.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        MLog.i(tag, msg, tr);
    }

    /** Logged at info level, which is always written to the log file. */
    public static void logAlways(String tag, String msg) {
        MLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        MLog.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        MLog.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        MLog.w(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        MLog.e(tag, msg);
    }

    /**
     * No message text is passed; MLog gets only the throwable.
     */
    public static void error(String tag, Throwable tr) {
        MLog.e(tag, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        MLog.e(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        MLog.e(tag, msg);
    }

    public static void e(String tag, Throwable tr) {
        MLog.e(tag, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        MLog.e(tag, msg, tr);
    }

    public static void errorWithMessage(String tag, String msg, Throwable tr) {
        MLog.e(tag, msg, tr);
    }

    public static void errorWithException(String tag, String msg, Throwable tr) {
        MLog.e(tag, msg, tr);
    }

    public static void exception(String tag, Throwable tr) {
        MLog.e(tag, tr);
    }

    public static void logException(String tag, Throwable tr) {
        MLog.e(tag, tr);
    }

    /** Error line built with {@link String#format(String, Object...)}. */
    public static void logError(String tag, String format, Object... args) {
        // Formatting happens before MLog is called, so mismatched arguments throw
        // IllegalFormatException and nothing is logged. For example, ("%d songs", 3) logs "3
        // songs".
        MLog.e(tag, String.format(format, args));
    }

    /** Writes what is buffered to the log file. */
    public static void flush() {
        MLog.flushLog();
    }
}

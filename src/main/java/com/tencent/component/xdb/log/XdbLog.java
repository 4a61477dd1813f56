/*
 * Static logging front end that adds an "Xdb@" prefix to every tag and the calling thread's name
 * to every message, then hands both to a pluggable LogProxy. When no proxy is set, nothing is
 * logged. While logging is disabled, error and info messages go out at verbose level and verbose
 * messages are dropped.
 */
package com.tencent.component.xdb.log;

public class XdbLog {

    public interface LogProxy {
        void verbose(String tag, String msg);

        void verboseWithThrowable(String tag, String msg, Throwable throwable);

        void info(String tag, String msg);

        void error(String tag, String msg);

        void errorWithThrowable(String tag, String msg, Throwable throwable);
    }

    /**
     * Caches the "[threadName]" prefix per thread on its first log call, so a thread renamed later
     * still logs under its old name.
     */
    private static final ThreadLocal<String> threadTag = new ThreadLocal<String>();
    private static boolean disabled = false;
    /**
     * Shared by all threads; a null value turns all output off.
     */
    private static LogProxy proxy;

    public static void error(String tag, String msg) {
        tag = "Xdb@" + tag;
        msg = threadPrefix() + msg;
        // When disabled, the message is demoted to verbose instead of dropped, so the proxy still
        // receives it at a lower level.
        if (null != proxy && !disabled) {
            proxy.error(tag, msg);
        } else if (null != proxy) {
            proxy.verbose(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable throwable) {
        tag = "Xdb@" + tag;
        msg = threadPrefix() + msg;
        if (null != proxy && !disabled) {
            proxy.errorWithThrowable(tag, msg, throwable);
        } else if (null != proxy) {
            proxy.verboseWithThrowable(tag, msg, throwable);
        }
    }

    public static void info(String tag, String msg) {
        tag = "Xdb@" + tag;
        msg = threadPrefix() + msg;
        if (null != proxy && !disabled) {
            proxy.info(tag, msg);
        } else if (null != proxy) {
            proxy.verbose(tag, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        tag = "Xdb@" + tag;
        msg = threadPrefix() + msg;
        // Unlike the other levels, verbose has nothing lower to fall back to, so it is dropped
        // while disabled.
        if (null != proxy && !disabled) {
            proxy.verbose(tag, msg);
        }
    }

    private static String threadPrefix() {
        String prefix = threadTag.get();
        if (null == prefix) {
            prefix = "[" + Thread.currentThread().getName() + "]";
            threadTag.set(prefix);
        }
        return prefix;
    }

    public static void disable() {
        disabled = true;
    }

    public static void enable() {
        disabled = false;
    }

    /**
     * Passing null stops all logging until a new proxy is set.
     */
    public static void setProxy(LogProxy proxy) {
        XdbLog.proxy = proxy;
    }
}

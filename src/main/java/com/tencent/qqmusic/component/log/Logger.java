/*
 * Logs a module's messages through the LogProxy the host sets, or to android.util.Log with a
 * "[module] " prefix when none is set. The two-argument d, i and e and the three-argument e are
 * the only methods that choose between proxy and Log; every other method forwards to them, some
 * after formatting or appending a stack trace. The proxy can be swapped at any time from any
 * thread.
 */
package com.tencent.qqmusic.component.log;

import android.util.Log;

import java.util.Locale;

/**
 * Logger of one library module. Output goes to the LogProxy the host app sets with
 * setLogProxy; until one is set it goes to android.util.Log, with the module name before the
 * message.
 */
public class Logger {

    /**
     * Where the host app routes a module's logs.
     */
    public interface LogProxy {
        /**
         * The proxy receives tag and message as given, without the module prefix the Log fallback
         * adds.
         */
        void d(String tag, String msg);

        void i(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable t);
    }

    private final String module;
    /**
     * volatile so a proxy set on one thread is seen by logging on others; each method copies it
     * into a local once, so the null check and the call use the same proxy.
     */
    private volatile LogProxy logProxy;

    public Logger(String module) {
        this.module = module;
    }

    public void setLogProxy(LogProxy logProxy) {
        this.logProxy = logProxy;
    }

    public LogProxy getLogProxy() {
        return logProxy;
    }

    public void d(String tag, String msg) {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.d(tag, msg);
        } else {
            Log.d(tag, prefix(msg));
        }
    }

    public void d(String tag, String msg, Throwable t) {
        // The stack trace is folded into the text, so the proxy's two-argument d receives it too.
        d(tag, msg + "\n" + Log.getStackTraceString(t));
    }

    public void i(String tag, String msg) {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.i(tag, msg);
        } else {
            Log.i(tag, prefix(msg));
        }
    }

    /**
     * Logs the format filled with the arguments; a format that does not fit them is logged with
     * the arguments after it.
     */
    public void i(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public void e(String tag, String msg) {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.e(tag, msg);
        } else {
            Log.e(tag, prefix(msg));
        }
    }

    public void e(String tag, String msg, Throwable t) {
        LogProxy proxy = logProxy;
        if (proxy != null) {
            proxy.e(tag, msg, t);
        } else {
            Log.e(tag, prefix(msg), t);
        }
    }

    public void e(String tag, Throwable t) {
        // The throwable's toString becomes the message; a null throwable logs "null".
        e(tag, String.valueOf(t), t);
    }

    public void log(String tag, String msg) {
        d(tag, msg);
    }

    public void logThrowable(String tag, Throwable t) {
        e(tag, t);
    }

    public void debug(String tag, String msg) {
        d(tag, msg);
    }

    public void debug(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public void debugFormat(String tag, String format, Object... args) {
        d(tag, format(format, args));
    }

    public void info(String tag, String msg) {
        i(tag, msg);
    }

    public void info(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public void infoFormat(String tag, String format, Object... args) {
        i(tag, format(format, args));
    }

    public void warn(String tag, String msg) {
        // warn logs at error level, to the proxy's e or to Log.e.
        e(tag, msg);
    }

    public void error(String tag, String msg) {
        e(tag, msg);
    }

    public void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public void error(String tag, Throwable t) {
        e(tag, t);
    }

    public void errorWithThrowable(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public void exception(String tag, Throwable t) {
        e(tag, t);
    }

    private String prefix(String msg) {
        return "[" + module + "] " + msg;
    }

    private static String format(String format, Object... args) {
        // With no arguments the format is logged as is, so a "%" in a plain message is not read as
        // a conversion.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            // Locale.US keeps number output fixed whatever the device locale, for example 3.5
            // rather than 3,5.
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            StringBuilder builder = new StringBuilder(String.valueOf(format));
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
            return builder.toString();
        }
    }
}

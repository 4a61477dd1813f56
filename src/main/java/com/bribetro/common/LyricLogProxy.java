/*
 * Sink that LyricLog forwards to: d and i take debug and info messages, e takes errors and
 * warnings, with or without a Throwable.
 */
package com.bribetro.common;

public interface LyricLogProxy {
    void d(String tag, String msg);

    void d(String tag, String msg, Object... args);

    void i(String tag, String msg);

    void i(String tag, String msg, Object... args);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable t);

    void e(String tag, Throwable t);
}

/*
 * Declares a log sink accepting debug lines, error lines and throwables, each reporting a boolean
 * result.
 */
package com.tencent.qqmusicpad.log;

/**
 * 用于专门处理各种日志打印的模块.
 */
public interface LogInputInterface {
    boolean d(String logLevelStr, String tag, String msg, String logDateStr);

    boolean e(String tag, String msg, String logDateStr);

    boolean exception(Throwable e);
}

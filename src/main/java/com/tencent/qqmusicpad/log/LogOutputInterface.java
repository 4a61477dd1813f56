/*
 * Log target whose start and end bracket calls that output level, tag, message and date.
 */
package com.tencent.qqmusicpad.log;

public interface LogOutputInterface {
    void start();

    void end();

    boolean output(String logLevelStr, String tag, String msg, String logDateStr);
}

/*
 * Logging sink with debug, info and error levels, each taking a tag and message.
 */
package com.tencent.qqmusiccar.common.hotfix.base;

public interface ILog {
    void debug(String tag, String msg);
    void info(String tag, String msg);
    void error(String tag, String msg);
}

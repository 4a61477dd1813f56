/*
 * Declares the logging calls the player makes at error, info, warning and debug levels, each with
 * a tag, some taking a Throwable and one taking format arguments.
 */
package com.tencent.qqmusic.mediaplayer;

/** Log sink the host installs through AudioPlayerConfigure.setLog. */
public interface ILog {
    void e(String tag, String msg, Throwable e);

    void e(String tag, Throwable e);

    void e(String tag, String msg);

    void i(String tag, String msg, Throwable e);

    void i(String tag, String msg);

    void i(String tag, String format, Object... args);

    void w(String tag, String msg);

    void d(String tag, String msg);
}

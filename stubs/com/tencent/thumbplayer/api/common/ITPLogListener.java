// Stand-in for the video player SDK (com.tencent.thumbplayer): receives the player's log lines.
package com.tencent.thumbplayer.api.common;

public interface ITPLogListener {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
}

// Stand-in for the statistics SDK's logger (com.tencent.stat.common.StatLogger): writes to the app
// log under the SDK's tag; b is its debug-level line, as the SDK's callers name it.
package com.tencent.stat.common;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class StatLogger {
    private final String tag;

    public StatLogger(String tag) {
        this.tag = tag;
    }

    public void b(Object msg) {
        MLog.d(tag, String.valueOf(msg));
    }
}

package com.tencent.qqmusic.qmblockhttpbuffer;

import com.tencent.qqmusic.innovation.common.logging.MLog;

/**
 * Log output of the block http buffer module, written to the app log.
 */
public class QMBlockHttpLog {

    public static void e(String tag, String msg) {
        MLog.e(tag, msg);
    }
}

package com.tencent.qqmusiccommon.util;

import com.tencent.qqmusiccommon.statistics.VelocityStatistics;
import com.tencent.qqmusicplayerprocess.conn.ResponseMsg;

/**
 * Records a parsed answer's result code on its request's statistics, as the pad's providers do
 * by hand: code 100 (the answer held no code) is not recorded, any other non-zero code counts as
 * an error.
 */
public final class ResponseHelper {

    private ResponseHelper() {
    }

    public static void report(int code, ResponseMsg msg) {
        VelocityStatistics statistics = msg == null ? null : msg.getStatistics();
        if (statistics != null && code != 100) {
            statistics.setErrorCode(code);
            statistics.setError(Boolean.valueOf(code != 0));
        }
    }

    /** The same record, under the name the download report's caller uses. */
    public static void handleResponse(int code, ResponseMsg msg) {
        report(code, msg);
    }
}

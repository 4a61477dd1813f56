// Stand-in for the TVK video player's screenshot report info (logic.CaptureReportInfo): the values set on it, by report key, for the quality report to send.
package com.tencent.qqlive.mediaplayer.logic;

import java.util.HashMap;
import java.util.Map;

public class CaptureReportInfo {
    public static final int ERR_LISTENER_NULL = 1;
    public static final int ERR_INVALID_PARAM = 2;
    public static final int ERR_NOT_RUNNING = 3;

    private final Map<String, String> params = new HashMap<>();

    public void setResult(int value) {
        params.put("result", String.valueOf(value));
    }

    public void setErrorCode(int value) {
        params.put("err_code", String.valueOf(value));
    }

    public void setCostTime(long value) {
        params.put("cost_time", String.valueOf(value));
    }

    public void setFormat(String value) {
        params.put("format", String.valueOf(value));
    }

    public void setHeight(int value) {
        params.put("height", String.valueOf(value));
    }

    public void setWidth(int value) {
        params.put("width", String.valueOf(value));
    }

    public void setFileSize(long value) {
        params.put("file_size", String.valueOf(value));
    }

    public void setPlayerType(int value) {
        params.put("player_type", String.valueOf(value));
    }

    /** The values set so far, by report key. */
    public Map<String, String> getParams() {
        return params;
    }
}

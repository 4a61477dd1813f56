// Stand-in for the TVK video player's ad event report (report.AdReport): the values set on it, by report key, for the quality report to send.
package com.tencent.qqlive.mediaplayer.report;

import java.util.HashMap;
import java.util.Map;

public class AdReport {
    public static final int STEP_LOAD_PRE_AD = 1;
    public static final int EVENT_PLAY_START = 2;

    private final Map<String, String> params = new HashMap<>();

    public void setUseDownload(boolean value) {
        params.put("use_download", String.valueOf(value));
    }

    public void setPlayType(int value) {
        params.put("play_type", String.valueOf(value));
    }

    public void setUrl(String value) {
        params.put("url", String.valueOf(value));
    }

    public void setStep(int value) {
        params.put("step", String.valueOf(value));
    }

    public void setEventType(int value) {
        params.put("event_type", String.valueOf(value));
    }

    public void setElapsedTime(int value) {
        params.put("elapsed_time", String.valueOf(value));
    }

    public void setResultCode(int value) {
        params.put("result_code", String.valueOf(value));
    }

    public void reset() {
        params.clear();
    }

    /** The values set so far, by report key. */
    public Map<String, String> getParams() {
        return params;
    }
}

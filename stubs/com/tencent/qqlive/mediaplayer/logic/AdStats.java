// Stand-in for the TVK video player's ad statistics (logic.AdStats): the values set on it, by report key, for the quality report to send.
package com.tencent.qqlive.mediaplayer.logic;

import java.util.HashMap;
import java.util.Map;

public class AdStats {
    public static final int STEP_OPEN = 1;
    public static final int STEP_AD_CGI = 2;
    public static final int EVENT_CGI_REQUEST = 3;
    public static final int EVENT_PREPARING = 4;
    public static final int EVENT_PREPARED = 5;
    public static final int EVENT_PLAY_START = 6;
    public static final int EVENT_STOP = 7;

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

    public void setPlayDuration(long value) {
        params.put("play_duration", String.valueOf(value));
    }

    public void reset() {
        params.clear();
    }

    /** The values set so far, by report key. */
    public Map<String, String> getParams() {
        return params;
    }
}

// Stand-in for the TVK video player's post-roll ad step report info (report.AdReportInfo): the values set on it, by report key, for the quality report to send.
package com.tencent.qqlive.mediaplayer.report;

import java.util.HashMap;
import java.util.Map;

public class AdReportInfo {
    public static final int STEP_CGI = 1;
    public static final int STEP_PREPARING = 2;
    public static final int STEP_PREPARED = 3;
    public static final int STEP_PLAYING = 4;

    private final Map<String, String> params = new HashMap<>();

    public void setStep(int value) {
        params.put("step", String.valueOf(value));
    }

    public void setErrorCode(int value) {
        params.put("err_code", String.valueOf(value));
    }

    public void setResult(int value) {
        params.put("result", String.valueOf(value));
    }

    public void setDuration(int value) {
        params.put("duration", String.valueOf(value));
    }

    /** The values set so far, by report key. */
    public Map<String, String> getParams() {
        return params;
    }
}

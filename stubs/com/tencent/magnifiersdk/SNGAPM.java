// Stand-in for the Magnifier performance-monitor SDK (com.tencent.magnifiersdk): it keeps the
// settings that the app gives it and the monitor flags it was run with; with no APM server here,
// nothing is collected or sent.
package com.tencent.magnifiersdk;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SNGAPM {
    private static SNGAPM instance;

    private final Application application;
    private final int appId;
    private final String appKey;
    private final Map<String, Object> settings = new HashMap<>();
    private int runFlags;

    private SNGAPM(Application application, int appId, String appKey) {
        this.application = application;
        this.appId = appId;
        this.appKey = appKey;
    }

    public static synchronized SNGAPM getInstance(Application application, int appId, String appKey) {
        if (instance == null) {
            instance = new SNGAPM(application, appId, appKey);
        }
        return instance;
    }

    public void set(String key, Object value) {
        settings.put(key, value);
    }

    public void run(int flags) {
        runFlags = flags;
    }
}

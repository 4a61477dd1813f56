/*
 * Singleton that writes speed-test timings into the private "vkey_preference" SharedPreferences
 * file. getInstance creates the single instance lazily under the class lock, and saveSpeedResults
 * serializes writes through an instance lock.
 */
package com.tencent.qqmusicplayerprocess.netspeed.preference;

import android.content.Context;

import com.tencent.qqmusic.innovation.common.util.UtilContext;

public class VKeyPreference {
    private static VKeyPreference instance;
    private final Object lock = new Object();
    public String prefix = "vkey_";
    /**
     * Both keys are built once from prefix's initial value, giving "vkey_urls" and "vkey_results";
     * changing prefix later does not alter them.
     */
    private String urlsKey = prefix + "urls";
    private String resultsKey = prefix + "results";

    public static synchronized VKeyPreference getInstance() {
        if (instance == null) {
            instance = new VKeyPreference();
        }
        return instance;
    }

    /** Keeps the speed test's times (ms, in the sorted urls' order) comma-separated under resultsKey. */
    public void saveSpeedResults(long[] results) {
        synchronized (lock) {
            StringBuilder sb = new StringBuilder();
            // A null array stores an empty string; {120, 45} is stored as "120,45".
            for (int i = 0; results != null && i < results.length; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(results[i]);
            }
            UtilContext.getContext().getSharedPreferences("vkey_preference", Context.MODE_PRIVATE)
                    .edit().putString(resultsKey, sb.toString()).apply();
        }
    }
}

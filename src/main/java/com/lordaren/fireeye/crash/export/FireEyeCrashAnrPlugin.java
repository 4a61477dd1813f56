package com.lordaren.fireeye.crash.export;

import android.content.Context;

import com.lordaren.fireeye.crash.export.eup.CrashReport;

/**
 * FireEye's crash and ANR part; user data given here goes with every crash and ANR record.
 */
public final class FireEyeCrashAnrPlugin {

    private FireEyeCrashAnrPlugin() {
    }

    public static void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }
}

// Stand-in for the crash-reporting (bug-report) SDK: keeps the user id that reports would carry;
// nothing is uploaded.
package com.tencent.feedback.eup;

import android.content.Context;

public final class CrashReport {
    private static volatile String userId;

    private CrashReport() {
    }

    public static void setUserId(Context context, String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}

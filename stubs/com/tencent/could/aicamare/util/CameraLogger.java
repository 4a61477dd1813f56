// Stand-in for the face SDK's camera log (com.tencent.could.aicamare.util): an error goes to the
// Android log when the holder's log option is on.
package com.tencent.could.aicamare.util;

import android.util.Log;

public class CameraLogger {
    public static void logError(String tag, String message, boolean logOption) {
        if (logOption) {
            Log.e(tag, message);
        }
    }
}

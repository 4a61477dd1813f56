// Stand-in for CommonCmd of the music app's third-party API library (not available here). The
// real class hands these commands to the installed music app; with no such app to talk to, every
// command reports that it could not be delivered: a non-zero code, or a result bundle whose
// "code" is non-zero and whose "error" says why.
package com.tencent.qqmusic.third.api.contract;

import android.content.Context;
import android.os.Bundle;

public class CommonCmd {

    /** Returned when the command could not be handed to the music app. */
    public static final int CODE_NOT_DELIVERED = -1;

    private static final String ERROR_NO_APP = "music app api not available";

    /** Starts the music app's process so its api service can be bound. 0 when started. */
    public static int startQQMusicProcess(Context context, String callerPackageName, String appId, String sdkKey) {
        return CODE_NOT_DELIVERED;
    }

    /** Asks the music app to verify the caller; the answer comes back through callbackUrl. 0 when sent. */
    public static int verifyCallerIdentity(Context context, String appId, String callerPackageName,
                                           String encryptString, String sdkKey, String callbackUrl) {
        return CODE_NOT_DELIVERED;
    }

    /** Asks the music app for the login result of the caller; the bundle holds "code" (0 = ok). */
    public static Bundle loginQQMusic(Context context, String callerPackageName, String appId, String sdkKey,
                                      String encryptString, boolean forceLogin, String callbackUrl) {
        Bundle result = new Bundle();
        result.putInt("code", CODE_NOT_DELIVERED);
        result.putString("error", ERROR_NO_APP);
        return result;
    }
}

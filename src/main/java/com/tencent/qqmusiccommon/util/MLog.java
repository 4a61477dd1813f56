package com.tencent.qqmusiccommon.util;

import android.content.Context;

/**
 * The app-side name of the logger: every method is the one of
 * {@link com.tencent.qqmusic.innovation.common.logging.MLog}.
 */
public class MLog extends com.tencent.qqmusic.innovation.common.logging.MLog {

    /** Starts logging for the process that the context belongs to, unless already started. */
    public static void programStart(Context context) {
        if (context != null && !isInited()) {
            init(context.getApplicationContext() != null ? context.getApplicationContext() : context, isDebug());
        }
    }
}

// Stand-in for the TVK video player's shared set-up (logic.MediaPlayerHandler): keeps the application context a play is opened with.
package com.tencent.qqlive.mediaplayer.logic;

import android.content.Context;

public class MediaPlayerHandler {
    private static volatile Context context;

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }
}

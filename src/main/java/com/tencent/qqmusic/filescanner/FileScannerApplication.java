package com.tencent.qqmusic.filescanner;

import android.content.Context;

/**
 * Holds the application context of the file scanner library; set when the first FileScanner is
 * created.
 */
public final class FileScannerApplication {

    private static volatile Context appContext;

    private FileScannerApplication() {
    }

    public static void init(Context context) {
        if (context != null && appContext == null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }
}

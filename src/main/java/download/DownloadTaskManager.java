package download;

import android.content.Context;

/**
 * The pad application's download tasks; set up with the application context when the main process starts.
 */
public class DownloadTaskManager {
    private static Context sContext;

    public static void programStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}

package cache;

import android.content.Context;

/**
 * Cleans the application's caches; set up with the application context when the main process
 * starts.
 */
public class CacheCleaner {
    private static Context sContext;

    public static void programStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}

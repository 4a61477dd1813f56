package preload;

import android.content.Context;

/**
 * Loads data ahead of the screens that show it; set up with the application context when the main process starts.
 */
public class PreloadManager {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}

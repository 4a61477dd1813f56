package localsong;

import android.content.Context;

/**
 * Scans the device's storage for local songs; set up with the application context when the main process starts.
 */
public class LocalSongScanner {
    private static Context sContext;

    public static void programStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
